/*
 * Collects feedback text plus optional contact, phone and email, checks them, and sends one
 * parameter map through MyAppControler.SenqRedFeedBack. The static feed field exposes the latest
 * instance. back() shows a thank-you dialog that closes the screen when confirmed. Each resume
 * hands the activity to MyAppControler.setAct.
 */
package com.brinolin.abc.view.app.myapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyAppControler;
import com.brinolin.abc.globle.ConstantGloble;

import java.util.HashMap;
import java.util.Map;

public class FeedBack extends Activity implements View.OnClickListener {
	private Button btnBack;
	private Button btnfeed;
	private EditText et, etContact, etCall, etMail;
	public static FeedBack feed;

	public static FeedBack getInstance() {
		return feed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		feed = this;
		// ADJUST_PAN shifts the window so the focused field stays above the soft keyboard instead
		// of resizing the layout.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		et = (EditText) findViewById(R.id.et_feed);
		btnfeed = (Button) findViewById(R.id.btnte);
		btnfeed.setOnClickListener(this);
		etContact = (EditText) findViewById(R.id.et_cont);
		etCall = (EditText) findViewById(R.id.et_call);
		etMail = (EditText) findViewById(R.id.et_mail);
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnte:
			// Whitespace-only text counts as empty. For example, "   " trims to "", so the
			// empty-content toast shows and nothing is sent.
			if (et.getText().length() == 0
					|| et.getText().toString().trim().equals("")
					|| et.getText().toString().trim() == null) {
				Toast.makeText(this, "您输入的内容为空", 1000).show();
				return;
			} else {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("content", et.getText().toString());
				paramsMap.put("channelId", "1");
				// The contact key is always sent, with an empty string when the field is blank.
				String st = etContact.getText().toString();
				if (st.length() != 0) {
					paramsMap.put("contact", st);
				} else {
					paramsMap.put("contact", "");
				}
				String s = etCall.getText().toString();
				if (s.length() == 0) {
					paramsMap.put("phone", "");

				} else {
					// A phone number, if given, must be 11 characters starting with '1'. A
					// 10-character entry or one starting with '2' is rejected, and the other
					// characters are not checked.
					String c = String.valueOf(s.charAt(0));
					if (s.length() != 11 || !"1".equals(c)) {
						Toast.makeText(this, "您输入的手机号有误", 1000).show();
						return;
					}
					paramsMap.put("phone", s);
				}
				String sm = etMail.getText().toString();
				String A = "@";
				String B = ".";
				int a = sm.indexOf(A);
				int b = sm.indexOf(B);
				if (sm.length() == 0) {
					paramsMap.put("email", "");
				} else {
					if (a <= 0 || b <= 0) {
						Toast.makeText(this, "您输入的邮箱格式有误", 1000).show();
						return;
					} else {
						paramsMap.put("email", sm);
					}
				}
				paramsMap.put("product", "BOCMPCA");
				paramsMap.put("version", ConstantGloble.VERSION);
				MyAppControler.getInstance().SenqRedFeedBack(paramsMap);
			}

			break;
		default:
			break;
		}
	}

	public void back() {
		// setCancelable(false) stops the back key from dismissing the dialog, so only the confirm
		// button closes it and then finishes the activity.
		new AlertDialog.Builder(this)
				.setTitle("提交成功，感谢您的宝贵意见")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						}).setCancelable(false).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyAppControler.getInstance().setAct(this);
	}

}
