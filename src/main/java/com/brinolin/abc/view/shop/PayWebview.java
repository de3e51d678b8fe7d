/*
 * Shows the bank payment page by loading the URL from DataCenter.getNopaybankinfo() into a
 * ProgressWebView with JavaScript enabled. Every link the page follows opens inside the same view.
 * The back button finishes the screen, and the right-hand label opens MainActivity. getIntance
 * returns the instance that onCreate stored.
 */
package com.brinolin.abc.view.shop;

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

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.widget.ProgressWebView;

public class PayWebview extends Activity {
	private ProgressWebView mWebView;
	private Button fanhui;
	private String url;
	private static PayWebview airTicketActivity;
	private TextView title,home;
	
	public static PayWebview getIntance(){
		if(airTicketActivity==null)
		{
			airTicketActivity=new PayWebview();
		}
		return  airTicketActivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webviewmoeny);
		airTicketActivity=this;
		fanhui = (Button) findViewById(R.id.webm_fanhui);
		fanhui.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayWebview.this.finish();
			}
		});
		// 赋值标题
		title = (TextView) findViewById(R.id.webm_text);
		home= (TextView) findViewById(R.id.pay_right);
		title.setText("农行支付");
	//点击回到根目录
		home.setVisibility(View.VISIBLE);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MainActivity on top without finishing this payment screen.
				Intent intent=new Intent();
				intent.setClass(PayWebview.this, MainActivity.class);
				PayWebview.this.startActivity(intent);
			}
		});
		String bankinfo=DataCenter.getInstance().getNopaybankinfo();
		mWebView = (ProgressWebView) findViewById(R.id.webviewm); // 初始化webView组件
		WebSettings webSettings = mWebView.getSettings(); // 获取mWebView的设置
		// With JavaScript enabled, scripts on the loaded payment page run.
		webSettings.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// When no bank URL is stored, nothing is loaded and the view stays blank.
		if (bankinfo!=null) {
			mWebView.loadUrl(bankinfo);
		}
		// webview重载WebViewClient，保证所有连接都在webview中打开，而不是打开外部浏览器
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("Air", "url" + url);
				view.loadUrl(url);
				return true;
			}
		});
	}

}
