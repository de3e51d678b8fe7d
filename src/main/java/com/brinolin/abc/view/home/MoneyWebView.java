/*
 * Shows a web page in a full-screen ProgressWebView with JavaScript on, taking the page address
 * and header text from the "airurl" and "titletext" intent extras. A static field records the
 * running instance from onCreate to onDestroy, so other code can reach it through getIntance.
 * Destroying the screen also stops FxService.
 */
package com.brinolin.abc.view.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.view.widget.ProgressWebView;

public class MoneyWebView extends Activity{
	/**
	 * 标题的TextView
	 **/
	private TextView title;
	/**
	 * 标题的button
	 **/
	private  Button fanhui;
	/**
	 * 进度条加载网页的另一个wewbview
	 * **/
	private ProgressWebView mWebView;
	/***
	 * 网址
	 **/
	private String url;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer screen's reference survives an older screen being destroyed.
	 */
	private static MoneyWebView airTicketActivity;
	public static MoneyWebView getIntance(){
		if(airTicketActivity==null){
			airTicketActivity=new MoneyWebView();
		}
		return airTicketActivity;
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewmoeny);
		airTicketActivity = this;
		fanhui = (Button) findViewById(R.id.webm_fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.webm_text);
		url =getIntent().getStringExtra("airurl");
		String titletext = getIntent().getStringExtra("titletext");
		title.setText(titletext);
		mWebView = (ProgressWebView) findViewById(R.id.webviewm);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		// 滚动条显示在内容区域外侧
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl(url);
		// Links followed inside the page load into this same view, and returning true tells the
		// WebView the app has handled the navigation itself.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("Air", "url"+url);
				view.loadUrl(url);
				return true;
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (airTicketActivity == this) {
			airTicketActivity = null;
		}
		Intent intent = new Intent(this, FxService.class);
		stopService(intent);
	}
}
