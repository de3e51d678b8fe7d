/*
 * Shows a help page chosen by the "about" extra: the extra becomes the title, and an exact string
 * match selects one bundled HTML asset for the web view.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;

public class HelpcontentsActivity extends Activity{
	private Button back;
	private TextView title;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcontents);
		back = (Button)findViewById(R.id.helpcontents_fanhui);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpcontentsActivity.this.finish();
			}
		});
		
		title = (TextView)findViewById(R.id.helpcontents_title);
		webView = (WebView)findViewById(R.id.helpcontents_webview);
		// Callers must supply the "about" extra, since the chain below calls equals on it.
		String text = getIntent().getStringExtra("about");
		title.setText(text);
		// Matching is exact on the whole label; e.g. "支付帮助" loads payment.html, while a label with
		// no branch sets the title but loads nothing.
		if(text.equals("购物流程")){
			webView.loadUrl("file:///android_asset/flow.html");
		}else if(text.equals("代金券使用")){
			webView.loadUrl("file:///android_asset/voucher.html");
		}else if(text.equals("常见问题")){
			webView.loadUrl("file:///android_asset/questions.html");
		}else if(text.equals("快递运输")){
			webView.loadUrl("file:///android_asset/transport.html");
		}else if(text.equals("支付帮助")){
			webView.loadUrl("file:///android_asset/payment.html");
		}else if(text.equals("有关发票")){
			webView.loadUrl("file:///android_asset/invoice.html");
		}else if(text.equals("退换货政策")){
			webView.loadUrl("file:///android_asset/return.html");
		}else if(text.equals("退换货流程")){
			webView.loadUrl("file:///android_asset/return_flow.html");
		}else if(text.equals("价格保护")){
			webView.loadUrl("file:///android_asset/protectPrice.html");
		}else if(text.equals("退货须知")){
			webView.loadUrl("file:///android_asset/refund.html");
		}else if(text.equals("联系客服")){
			webView.loadUrl("file:///android_asset/contact_us.html");
		}

		
		
	}

}
