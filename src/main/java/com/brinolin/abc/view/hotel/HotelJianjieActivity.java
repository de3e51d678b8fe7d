/*
 * Shows one hotel's details, read from the detail map held in DataCenter: name, address,
 * facilities, accepted cards and opening and renovation years. onCreate inflates the layout, init
 * binds the views and listeners, and evaluate fills them in. The intro text is kept in jieshao and
 * only put on screen when the "more" toggle expands it. Both the back icon and the booking button
 * close the screen.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.Map;

/**
 * 简介
 * 
 */
public class HotelJianjieActivity extends Activity implements OnClickListener {
	/** 标题栏左侧返回按钮 */
	private ImageView back;
	/** 标题 */
	private TextView title;
	/** 酒店预定按钮 */
	private Button yuding;
	/** 名称 */
	private TextView content_mingcheng;
	/** 地址 */
	private TextView content_dizhi;
	/** 简介 */
	private TextView content_jianjie;
	/** 餐饮 */
	private TextView content_canyin;
	/** 刷卡 */
	private TextView content_ka;
	/** 查看更多 */
	private TextView text_more;
	/** 简介标签 */
	private TextView text_jianjie;
	/** 信息 */
	private TextView content_xinxi;

	/** 简介 */
	String jieshao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, and setContentView must come
		// before init, because init's findViewById lookups need the inflated layout.
		setContentView(R.layout.hoteljianjie);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		title = (TextView) findViewById(R.id.text_title);
		content_mingcheng = (TextView) findViewById(R.id.content_mingcheng);
		content_dizhi = (TextView) findViewById(R.id.content_dizhi);
		content_xinxi = (TextView) findViewById(R.id.content_xinxi);
		content_canyin = (TextView) findViewById(R.id.content_canyin);
		content_ka = (TextView) findViewById(R.id.content_ka);
		text_more = (TextView) findViewById(R.id.text_more);
		text_jianjie = (TextView) findViewById(R.id.text_jianjie);
		content_jianjie = (TextView) findViewById(R.id.content_jianjie);
		back = (ImageView) findViewById(R.id.img_back);
		yuding = (Button) findViewById(R.id.btn_yuding);

		text_more.setOnClickListener(this);
		yuding.setOnClickListener(this);
		back.setOnClickListener(this);
		// evaluate runs last so the title and content views are already bound when it writes to
		// them.
		evaluate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.text_more:
			// The link text doubles as the toggle state: "收起" means expanded, so this branch
			// clears and hides the intro, and any other text expands it.
			if (text_more.getText().toString().equals("收起")) {
				content_jianjie.setText("");
				text_jianjie.setVisibility(View.INVISIBLE);
				content_jianjie.setVisibility(View.INVISIBLE);
				text_more.setText("查看更多");
			} else {
				// jieshao is still null if evaluate found no detail map, and setText then shows
				// nothing.
				content_jianjie.setText(jieshao);
				text_jianjie.setVisibility(View.VISIBLE);
				content_jianjie.setVisibility(View.VISIBLE);
				text_more.setText("收起");
			}

			break;
		case R.id.btn_yuding:
			finish();
			break;

		default:
			break;
		}
	}

	public void evaluate() {

		Map<String, Object> hoteldetail = DataCenter.getInstance()
				.getHoteldetail();
		// With a null or empty detail map the views keep their layout text and jieshao stays null.
		if (hoteldetail != null && !hoteldetail.isEmpty()) {
			Map<String, Object> map = (Map<String, Object>) hoteldetail
					.get("hotelInfo");
			Log.i("HotelDetail", "hoteldetail" + map);
			// Concatenating with "" turns a missing key into the literal text "null" rather than
			// throwing.
			title.setText(map.get("hotelName") + "");
			Map<String, Object> starRated = (Map<String, Object>) map
					.get("starRated");
			content_mingcheng.setText(map.get("hotelName") + "");
			String addre = map.get("address") + "";
			content_dizhi.setText(addre);
			jieshao = map.get("intro") + "";
			content_canyin.setText(map.get("facility") + "");
			content_ka.setText(map.get("creditCard") + "");
			// The two years are joined into one line, each followed by its suffix, so values A and
			// B give "A年开业B年装修".
			content_xinxi.setText(map.get("openingDate") + "" + "年开业"
					+ map.get("decoDate") + "" + "年装修");
		}
	}
}
