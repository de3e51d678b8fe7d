/*
 * Shows one help page: the title comes from the "about" extra, and the web view always loads the
 * bundled about.html asset, whatever label was passed.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;

public class HelpContentActivity extends Activity{
	private Button back;
	private TextView title;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcontent);
		back = (Button)findViewById(R.id.helpcontent_fanhui);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpContentActivity.this.finish();
			}
		});
		
		title = (TextView)findViewById(R.id.helpcontent_title);
		webView = (WebView)findViewById(R.id.helpcontent_webview);
		String text = getIntent().getStringExtra("about");
		title.setText(text);
		// The asset path is fixed, so any label routed here shows the same page.
		webView.loadUrl("file:///android_asset/about.html");
		
		
	}

}
