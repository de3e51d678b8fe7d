/*
 * Shows a help page. onCreate builds a WebView, configures it and starts loading a bundled HTML
 * asset. setupView then places the WebView in the layout container and wires the back button,
 * which finishes the activity.
 */
package com.brinolin.abc.view.shop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.R;

//帮助
public class QuestAcyivity  extends BaseActivity implements View.OnClickListener{

	private WebView wb;
	private Button btnBack;
	private LinearLayout ll_quest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quest);
		
		// The WebView is made in code, not taken from the layout, so it must exist before
		// readHtmlFormAssets configures it and before setupView adds it to ll_quest.
		wb = new WebView(this);
		readHtmlFormAssets();
		
		setupView();
	}
	
	private void setupView(){
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		
		ll_quest = (LinearLayout)findViewById(R.id.ll_quest);
		ll_quest.addView(wb);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void readHtmlFormAssets() {
		WebSettings ws = wb.getSettings();
		
		// Overview mode together with a wide viewport scales the page to fit the screen width.
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true); 
		wb.setBackgroundColor(0);
		
		wb.loadUrl("file:///android_asset/question.html");
	}

}
