/*
 * Dialog that shows a given text with OK and cancel buttons. It is sized to 90% of the screen
 * width and is not closed by touches outside it. OK opens the login URL from DataCenter in
 * AirTicketActivity with the stored user id appended, or goes back home when that URL is empty.
 * Cancel goes back home. Both paths finish LoginActivity and AccountActivity.
 */
package com.brinolin.abc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.home.AirTicketActivity;
import com.brinolin.abc.view.my.AccountActivity;

public class LoginDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Static, so every instance shares the context of the one built last; onCreate casts it to
	 * Activity, so it must be one.
	 */
	private static Context context;
	private Button button;
	private Button cancle;
	private TextView textcontent;
	private String content;
	private SharedPreferences share;

	public LoginDialog(Context context, String content) {
		super(context, R.style.Theme_Dialog);
		LoginDialog.context = context;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.logindialog);
		textcontent = (TextView) findViewById(R.id.logindialog_title);
		textcontent.setText(content);
		button = (Button) findViewById(R.id.OKBT);
		cancle = (Button) findViewById(R.id.NOBT);
		cancle.setOnClickListener(this);
		button.setOnClickListener(this);
		// The user id for the OK button is read later from this "userid" preferences file of
		// MainActivity.
		share = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// E.g. a 1080 px wide screen gives a 972 px wide dialog.
		p.width = (int) (dm.widthPixels * 0.9); // 宽度为屏幕宽度的90%
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.OKBT:
			String url = DataCenter.getInstance().getLoginUrl();// 点击确定按钮，先判断loginurl是否为空，如果为空，则跳转到home；不为空，跳转向该url
			// The literal string "null" counts as no URL, as does the empty string; both go back
			// to home tab 0.
			if (url.equals("null") || url.equals("")) {
				HomeControler.getInstance().loadView(0, null);
				MainActivity.getInstance().setButton(0);
				LoginActivity.getIntance().finish();
				AccountActivity.getIntance().finish();
			} else {
				// Defaults to 0 when no id is stored; e.g. URL U and id 42 give "U?userId=42" as
				// the airurl extra.
				int userid = share.getInt("id", 0);
				Intent intent = new Intent();
				intent.putExtra("titletext", "");
				intent.putExtra("airurl",url + "?userId=" + userid);
				// LoginActivity starts the new screen and is finished right after, together with
				// AccountActivity.
				intent.setClass(LoginActivity.getIntance(), AirTicketActivity.class);
				LoginActivity.getIntance().startActivity(intent);
				LoginActivity.getIntance().finish();
				AccountActivity.getIntance().finish();
			}

			break;
		case R.id.NOBT:
			HomeControler.getInstance().loadView(0, null);
			MainActivity.getInstance().setButton(0);
			LoginActivity.getIntance().finish();
			AccountActivity.getIntance().finish();
			break;

		default:
			break;
		}

	}

}
