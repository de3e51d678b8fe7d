/*
 * Shows a coupon purchase screen that takes the coupon's name, unit price, stock and id from the
 * launching Intent and its image URL from DataCenter. The user picks a quantity and enters a phone
 * number. The quantity lives in buyCount. The plus and minus buttons and a TextWatcher on the
 * count field keep it in step, and each accepted change recomputes the displayed total through
 * total(). Pressing buy checks the saved user id in the "userid" preferences, then either sends an
 * order map through ShopControler or opens LoginActivity. getInstance hands back the instance that
 * onCreate stored.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;
import com.lidroid.xutils.BitmapUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 电子卡券订创建
 */

public class CouponSubmitOrderActivity extends Activity implements
		View.OnClickListener {

	private ImageView back_title, image_youhuiquan, image_cha,jia,jian;
	private TextView text_youhuiquan, num_youhuijia, num_kucun, num_monery;
	private EditText count,edit_phone;
	private Button btn_buy;
	// 计数值
	int buyCount = 1;
	private SharedPreferences shareUser;
	/**
	 * Kept as the Intent string and parsed with Integer.parseInt at every comparison against the
	 * quantity.
	 */
	private String stock;
	private int userid = 0;
	/**
	 * Unit price string from the Intent; total() multiplies it, and it is also the initial total
	 * for a quantity of 1.
	 */
	private String price;
	private String couponid;
	private BitmapUtils bitmapUtils;
	/**
	 * Set to the live screen in onCreate, so getInstance returns it instead of building a new
	 * object.
	 */
	private static CouponSubmitOrderActivity cousubmit;
	
	public static CouponSubmitOrderActivity getInstance() {
		if (cousubmit == null) {
			cousubmit = new CouponSubmitOrderActivity();
		}
		return cousubmit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    // 无标题栏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.couponsubmitorder);
			cousubmit = this;
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(CouponSubmitOrderActivity.this);
				bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);// 正在加载的图片
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);// 加载失败的图片
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 全局的配置图片
				// 压缩 清晰度降低
			}
			String url = DataCenter.getInstance().getCouponimage();
		    String name=getIntent().getStringExtra("name");
		    price=getIntent().getStringExtra("price");
			back_title = (ImageView) findViewById(R.id.back_title);
			image_youhuiquan = (ImageView) findViewById(R.id.image_youhuiquan);
			// BitmapUtils loads the image asynchronously, showing default_chart while loading and
			// if loading fails.
			bitmapUtils.display(image_youhuiquan, url);
			text_youhuiquan = (TextView) findViewById(R.id.text_youhuiquan);
			num_youhuijia = (TextView) findViewById(R.id.num_youhuijia);
			image_cha = (ImageView) findViewById(R.id.image_cha);
			num_kucun = (TextView) findViewById(R.id.num_kucun);
			num_monery = (TextView) findViewById(R.id.num_monery);
			jia = (ImageView) findViewById(R.id.jia);
			jian = (ImageView) findViewById(R.id.jian);
			count=(EditText) findViewById(R.id.count);
			btn_buy = (Button) findViewById(R.id.btn_buy);
			edit_phone = (EditText) findViewById(R.id.edit_phone);
			back_title.setOnClickListener(this);
			image_cha.setOnClickListener(this);
			jia.setOnClickListener(this);
			jian.setOnClickListener(this);
			btn_buy.setOnClickListener(this);
			count.setText(String.valueOf(buyCount));
			num_monery.setText(price);
			shareUser = getSharedPreferences("userid", Context.MODE_PRIVATE);
			bitmapUtils = new BitmapUtils(CouponSubmitOrderActivity.this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);// 正在加载的图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);// 加载失败的图片
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 全局的配置图片
			// 压缩 清晰度降低
			stock=getIntent().getStringExtra("stock");
			couponid=getIntent().getStringExtra("id");
			// Prefills the phone field from the saved "phone" value (empty if none) and moves the
			// cursor to its end so typing appends.
			if (shareUser != null) {
				edit_phone.setText(shareUser.getString("phone", ""));
				Editable etext = edit_phone.getText();
				edit_phone.setSelection(etext.length()); 
			}
			// 赋值
			text_youhuiquan.setText(name);
			num_kucun.setText(stock);
			num_youhuijia.setText(price);
			num_monery.setText(price);
			count.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable editable) {
					// Text that is blank after removing spaces is ignored, and buyCount keeps its
					// last value, so clearing the field to retype does not change the total. For
					// example, with stock "5", typing 3 sets buyCount to 3 and the total to
					// price×3, while typing 6 only shows a toast and leaves buyCount as it was.
					if (editable.toString().replace(" ", "").equals("")) {
					} else {
						if (Integer.parseInt(editable.toString()
								.replace(" ", "")) > 0) {
							if (Integer.parseInt(editable.toString()
									.replace(" ", "")) <= Integer
									.parseInt(stock)) {
								buyCount = Integer.parseInt(editable.toString()
										.replace(" ", ""));
								num_monery.setText(total(buyCount));
							} else {
								Toast.makeText(
										CouponSubmitOrderActivity.this,
										"购买数量不能大于库存", 1000).show();
							}
						} else {
							Toast.makeText(CouponSubmitOrderActivity.this,
									"购买数量不能小于1", 1000).show();
						}
					}
				}
			});
	}

	/**
	 * Multiplies the trimmed price exactly with BigDecimal, then converts through double for
	 * display: "12.50" with n=2 gives 25.00, then 25.0, then the text "25.0".
	 */
	private String total(int n) {
		return String.valueOf(new BigDecimal(price.trim()).multiply(
				BigDecimal.valueOf(n)).doubleValue());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_title:
			finish();
			break;
		case R.id.image_cha:
			//清空输入框内容
			edit_phone.setText("");
			break;
		case R.id.jia:
			// The plus button stops when the count equals the stock. With stock "3" and buyCount 3
			// it shows a toast instead of incrementing.
			if (buyCount==Integer.parseInt(stock)) {
				Toast.makeText(this,"购买数量不能大于库存",1000).show();
			}else {
				buyCount++;
				count.setText(String.valueOf(buyCount));
				num_monery.setText(total(buyCount));
			}
			break;
		case R.id.jian:
			// The minus button never goes below 1, and at 1 the fields are left untouched.
			if (buyCount == 1) {
				buyCount = 1;
			} else if (buyCount > 1) {
				buyCount--;
				count.setText(String.valueOf(buyCount));
				num_monery.setText(total(buyCount));
			}
			break;
		case R.id.btn_buy:
			// Checks run in this order: a nonzero saved id, a phone field of exactly 11
			// characters, a non-blank count of at least 1, and a count no larger than the stock.
			// Only when all pass is the order sent.
			if (shareUser != null) {
				userid = shareUser.getInt("id", 0);
				if (userid != 0) {
					if (edit_phone.getText().toString().length()==11) {
					if (count.getText().toString().replace(" ", "").length() == 0
							|| Integer.parseInt(count.getText().toString().replace(" ", "")) < 1) {
						Toast.makeText(CouponSubmitOrderActivity.this,
								"购买数量不能小于1", 1000).show();
					} else if (Integer.parseInt(count.getText().toString().replace(" ",
							"")) <= Integer.parseInt(stock)) {
						// 待付款的订单
						Map<String, String> maps = new HashMap<String, String>();
						maps.put("userId", String.valueOf(userid));
						maps.put("coupon_id", couponid);
						maps.put("request", "submit_couponorder");
						maps.put("request_type", DataCenter.getInstance().getCouponEatBuy());
						// The count and price are sent as the raw field texts, so the price is the
						// total from the last accepted quantity.
						maps.put("coupon_order_num", count.getText().toString());
						maps.put("coupon_order_phone", edit_phone.getText().toString());
						maps.put("coupon_order_price", num_monery.getText().toString());
						maps.put("brand_id", getIntent().getStringExtra("brand_id"));	
						maps.put("shop_id", DataCenter.getInstance().getStoreshopid());
						ShopControler.getInstance().setAct(this);
						ShopControler.getInstance().sendCouponsubmitorder(maps);
					} else {
						Toast.makeText(CouponSubmitOrderActivity.this,
								"购买数量不能大于库存", 1000).show();
					}
				} else {
					Toast.makeText(this, "手机号位数不对！", 1000).show();
				}
				} else {
					// A saved id of 0, the default when no id is stored, is treated as not logged
					// in.
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}
}
