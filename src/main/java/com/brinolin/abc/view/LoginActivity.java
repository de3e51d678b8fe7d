/*
 * Login screen. The login button turns active when both name and password hold 1 to 20 characters,
 * but a click applies stricter limits (name 4 to 20, password 6 to 20) and shows a toast when they
 * fail. Valid input is sent with the device ID through MyControler. share() copies the user record
 * from DataCenter into the "userid" preferences, and logindialog() shows DataCenter's login
 * message in a dialog. Back either resets the stored user id or closes the screen, depending on
 * DataCenter's updatepass flag.
 */
package com.brinolin.abc.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.LoginDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button buttonres;
	private Button buttonFind;
	private Button buttonLogin;
	private Button bufanhui;
	private EditText editname;
	private EditText editpass;
	/**
	 * Latest created instance; getIntance returns it, or a new one that has not gone through
	 * onCreate.
	 */
	private static LoginActivity loginActivity;
	private TelephonyManager tm;

	public static LoginActivity getIntance() {
		if (loginActivity == null) {
			loginActivity = new LoginActivity();

		}
		return loginActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Kept so the login request can include the device ID.
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		loginActivity = this;
		MyControler.getInstance().setAct(loginActivity);
		buttonres = (Button) findViewById(R.id.login_res);
		buttonFind = (Button) findViewById(R.id.login_findpass);
		buttonLogin = (Button) findViewById(R.id.login_login);
		bufanhui = (Button) findViewById(R.id.login_fanhui);
		editname = (EditText) findViewById(R.id.login_name);
		editpass = (EditText) findViewById(R.id.login_pass);
		editpass.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only checks 1 to 20 characters, so name "abc" with password "x" enables the
				// button; the click handler then rejects the 3-character name.
				if (editname.getText().toString().length() > 0
						&& editname.getText().toString().length() <= 20
						&& s.toString().length() > 0
						&& s.toString().length() <= 20) {
					buttonLogin.setClickable(true);
					buttonLogin.setBackgroundResource(R.drawable.redbutten);
				} else {
					buttonLogin.setClickable(false);
					buttonLogin.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
		// Warns as soon as the password field gains focus with an out-of-range name; it does not
		// block input.
		editpass.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (editname.getText().toString().length() < 4
							|| editname.getText().toString().length() > 20) {

						Toast.makeText(LoginActivity.this, "请输入4-20位字母或数字的用户名。",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		editname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0 && s.toString().length() <= 20
						&& editpass.getText().toString().length() > 0
						&& editpass.getText().toString().length() <= 20) {
					buttonLogin.setClickable(true);
					buttonLogin.setBackgroundResource(R.drawable.redbutten);
				} else {
					buttonLogin.setClickable(false);
					buttonLogin.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
		buttonres.setOnClickListener(this);
		buttonFind.setOnClickListener(this);
		bufanhui.setOnClickListener(this);
		buttonLogin.setOnClickListener(this);
		// Starts disabled until both fields have text.
		buttonLogin.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_res:
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.login_fanhui:

			// When the flag is "1", it is reset to "0" and the stored user id is overwritten with
			// 0. The name, phone and count are kept, and the activity is not finished in this
			// branch.
			if (DataCenter.getInstance().getUpdatepass().equals("1")) {
				DataCenter.getInstance().setUpdatepass("0");
				// Uses MainActivity's context to reach the same "userid" preferences file.
				SharedPreferences sp = MainActivity.getInstance()
						.getSharedPreferences("userid", Context.MODE_PRIVATE);
				String name = sp.getString("username", "");
				String phone = sp.getString("phone", "");
				String count = sp.getString("count", "");
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt("id", 0);
				ed.putString("username", name);
				ed.putString("phone", phone);
				ed.putString("count", count);
				ed.commit();
			} else {
				finish();

			}
			break;
		case R.id.login_findpass:
			Intent intent1 = new Intent();
			intent1.setClass(this, FindpassActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.login_login:

			// The name is checked before the password, so name "user1" with password "12345"
			// passes the first check and gets the password toast.
			if (editname.getText().toString().length() < 4
					|| editname.getText().toString().length() > 20) {
				Toast.makeText(this, "请输入4-20位字母或数字的用户名。",
						Toast.LENGTH_SHORT).show();

			} else if (editpass.getText().toString().length() < 6
					|| editpass.getText().toString().length() > 20) {
				Toast.makeText(this, "您设置的密码不对哦，请输入6-20位的密码。",
						Toast.LENGTH_SHORT).show();
			} else {
				String loginName = editname.getText().toString();
				String password = editpass.getText().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("loginName", loginName);
				map.put("password", password);
				map.put("deviceID", tm.getDeviceId());
				// getIntance returns this activity while it is the latest created one, matching
				// the registration made in onCreate.
				MyControler.getInstance().setAct(getIntance());
				MyControler.getInstance().SendLogin(map);

			}
			break;
		default:
			break;
		}
	}

	public void callBack() {
		String message = DataCenter.getInstance().getMessage();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();

	}

	/**
	 * Runs only when DataCenter holds a user map. The id goes through String.valueOf, so a numeric
	 * or text value both parse, but a non-numeric one throws NumberFormatException. The cart count
	 * comes from DataCenter, not from the user map.
	 */
	public void share() {
		Map<String, String> user = DataCenter.getInstance().getUsermessage();
		if (user != null) {
			SharedPreferences share = LoginActivity.getIntance()
					.getSharedPreferences("userid", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			int userid = Integer.parseInt(String.valueOf(user.get("id")));
			Log.i("Login", "userid" + userid);
			editor.putInt("id", userid);
			editor.putString("username", String.valueOf(user.get("username")));
			editor.putString("phone", String.valueOf(user.get("phone")));
			editor.putString("count", DataCenter.getInstance().getCartgoodscount());
			editor.commit();
		}
	}

	/**
	 * Shows the dialog unless the stored message is the literal text "null".
	 */
	public void logindialog() {
		String con = DataCenter.getInstance().getLoginmsg();
		if (!con.equals("null")) {
			new LoginDialog(LoginActivity.getIntance(), con).show();
		}

	}

}
