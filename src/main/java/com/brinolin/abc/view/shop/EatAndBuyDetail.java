/*
 * Shows a coupon's detail page from DataCenter's product-detail map. The coupon_desc entry is
 * rendered as HTML in a WebView, and the coupon_shop_desc map fills the shop name, address and
 * phone fields.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.Map;

/*
 * 
 * 吃喝玩乐详情介绍
 */
public class EatAndBuyDetail extends Activity {

	private WebView webview;

	private String html;

	private LinearLayout ll_pd_detials;
	private TextView shopname,shopaddress,shopphone;
	private Map<String, Object> shopmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eatandbuydetail);
		webview = (WebView) findViewById(R.id.coupon_detail);
		shopname = (TextView) findViewById(R.id.shop_name);
		shopaddress=(TextView) findViewById(R.id.shop_address);
		shopphone=(TextView) findViewById(R.id.shop_phone);
		// String.valueOf turns a missing entry into the text "null", which the WebView would then
		// display.
		html = String.valueOf(DataCenter.getInstance().getPdetialsList()
				.get("coupon_desc"));
		shopmap=(Map<String, Object>) DataCenter.getInstance().getPdetialsList().get("coupon_shop_desc");
		// Without a shop map, the three shop fields keep whatever text the layout gives them.
		if (shopmap!=null) {
			shopname.setText(String.valueOf(shopmap.get("shop_name")));
			shopaddress.setText(String.valueOf(shopmap.get("shop_address")));
			shopphone.setText(String.valueOf(shopmap.get("shop_tell")));
		}
		// Renders the HTML string directly, with a null base URL and UTF-8 encoding.
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		findViewById(R.id.btn_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
