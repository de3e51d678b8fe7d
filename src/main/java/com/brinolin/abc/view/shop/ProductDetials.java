package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

/*
 * 商品详情介绍：goods_desc.php 返回的 HTML
 */
public class ProductDetials extends Activity {

	private WebView webview;

	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detial);
		webview = (WebView) findViewById(R.id.indetail);
		html = String.valueOf(DataCenter.getInstance().getPdetialsList()
				.get("goods_desc"));
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		findViewById(R.id.btn_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
