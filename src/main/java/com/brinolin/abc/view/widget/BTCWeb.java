package com.brinolin.abc.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

/**
 * 打开已下载的应用：网页应用打开其地址，解压的应用打开本地页面。
 * 应用名、标题和地址由打开前写入 DataCenter 的 fidget 数据给出。
 */
public class BTCWeb extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myweb);
		((TextView) findViewById(R.id.web_top)).setText(DataCenter.getInstance().getFidgetTitle());
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// 解压的应用从本地文件打开，并引用下载目录中的公共js
		settings.setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(DataCenter.getInstance().getFidgetUrl());
	}

	/**
	 * 返回键先在应用内后退，已是首页时询问是否退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(DataCenter.getInstance().getFidgetAppName())
						.setMessage(R.string.exitFidget)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
