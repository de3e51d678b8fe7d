package com.brinolin.abc.load;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面：第一次运行时显示欢迎页，点跳过或最后一页的进入后记下 welcome 并进入主界面；以后直接进入主界面
 */
public class LoadingActivity extends Activity {

	/** 欢迎页 */
	private static final int[] PAGES = { R.layout.frist, R.layout.two,
			R.layout.three, R.layout.four, R.layout.five, R.layout.six };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences share = getSharedPreferences("welcome", Context.MODE_PRIVATE);
		if (share.getBoolean("welcome", false)) {
			startMain();
			return;
		}
		setContentView(R.layout.loading);
		LayoutInflater inflater = LayoutInflater.from(this);
		final List<View> views = new ArrayList<View>();
		for (int page : PAGES) {
			views.add(inflater.inflate(page, null));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.viewpage);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// 第一页的跳过和最后一页的进入：记下已看过欢迎页，进入主界面
		View.OnClickListener enter = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share.edit().putBoolean("welcome", true).commit();
				startMain();
			}
		};
		views.get(0).findViewById(R.id.skip).setOnClickListener(enter);
		views.get(views.size() - 1).findViewById(R.id.imageButton1).setOnClickListener(enter);
	}

	private void startMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
