/*
 * Collects the username and password for the last registration step and keeps the submit button
 * red and clickable only while both fields hold 1–20 characters. On click it checks the fields
 * again with stricter rules and then passes the pair to MyControler.completeSenqRegister. onCreate
 * makes this activity the controller's current one and stores it in the static regAccountActivity,
 * which getIntance returns for toasts and controller calls. showDialogadd reads the "userInfo" map
 * from DataCenter's registration results, saves id, username and phone in the "userid"
 * preferences, and shows a success toast.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegAccountActivity extends Activity implements OnClickListener {

	private EditText name, password;
	private Button regacb, successb;

	/**
	 * Set to the live activity in onCreate. getIntance builds a new object only when this is still
	 * null, so callers get the displayed screen only after onCreate has run.
	 */
	private static RegAccountActivity regAccountActivity;

	public static RegAccountActivity getIntance() {
		if (regAccountActivity == null)
			regAccountActivity = new RegAccountActivity();
		return regAccountActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regaccount);
		regAccountActivity = this;
		MyControler.getInstance().setAct(RegAccountActivity.this);
		regacb = (Button) findViewById(R.id.regaccount_fanhui);
		successb = (Button) findViewById(R.id.regaccount_button);
		regacb.setOnClickListener(this);
		successb.setOnClickListener(this);
		name = (EditText) findViewById(R.id.regaccount_name);
		password = (EditText) findViewById(R.id.regaccount_password);
		name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The button state depends on both fields, so each watcher also checks the other
			// field. For example, name "ab" with an empty password leaves the button grey and
			// unclickable.
			@Override
			public void afterTextChanged(Editable s) {
				// Only lengths of 1–20 are checked here. The 4–20 name rule and the 6–20 password
				// rule are applied in onClick.
				if (password.getText().toString().length() > 0
						&& password.getText().toString().length() <= 20
						&& s.toString().length() > 0
						&& s.toString().length() <= 20) {
					successb.setClickable(true);
					successb.setBackgroundResource(R.drawable.redbutten);
				} else {
					successb.setClickable(false);
					successb.setBackgroundResource(R.drawable.huibutten);

				}
			}
		});
		password.addTextChangedListener(new TextWatcher() {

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
				if (name.getText().toString().length() > 0
						&& name.getText().toString().length() <= 20
						&& s.toString().length() > 0
						&& s.toString().length() <= 20) {
					successb.setClickable(true);
					successb.setBackgroundResource(R.drawable.redbutten);
				} else {
					successb.setClickable(false);
					successb.setBackgroundResource(R.drawable.huibutten);

				}
			}
		});
		// When focus moves to the password field and the name is shorter than 4 or longer than 20
		// characters, a hint toast appears. Typing is not blocked.
		password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (name.getText().toString().length() < 4
							|| name.getText().toString().length() > 20) {
						Toast.makeText(
								RegAccountActivity.this,
								"请输入4-20位字母或数字的用户名。",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.regaccount_fanhui) {
			finish();
		} else if (v.getId() == R.id.regaccount_button) {
			String textname = name.getText().toString();
			String textpass = password.getText().toString();
			// name.length() is the EditText's text length, the same as textname.length(). A
			// 3-character name falls through to the final else toast.
			if (name.length() >= 4 && name.length() <= 20) {
				// The ideograph check runs before the length check. A 6-character password
				// containing one ideograph gets the ideograph toast, not the length toast.
				if (isContainChinese(textpass)) {
					Toast.makeText(getIntance(), "密码中不能包含汉字",
							Toast.LENGTH_SHORT).show();
				} else {
					if (password.length() >= 6 && password.length() <= 20) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("password", textpass);
						map.put("username", textname);
						// The controller is given this activity again just before the request, so
						// it is the current activity when completeSenqRegister runs.
						MyControler.getInstance().setAct(
								RegAccountActivity.getIntance());
						MyControler.getInstance().completeSenqRegister(map);
					} else {
						Toast.makeText(getIntance(), "您设置的密码不对哦，请输入6-20位的密码。",
								Toast.LENGTH_SHORT).show();
					}

				}
			} else {
				Toast.makeText(getIntance(),
						"请输入4-20位字母或数字的用户名。", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	// Tests each character against the CJK unified ideograph range.
	public static boolean isContainChinese(String str) {
		// Each one-character substring is matched on its own, and the loop returns at the first
		// hit. For example, "ab中1" returns true at index 2, and an empty string returns false.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");
		int i = str.length();
		for (int a = 0; a < i; a++) {
			Matcher m = p.matcher(str.substring(a, a + 1));
			boolean num = m.matches();
			if (num) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Expects DataCenter's registration results to be filled already. If "userInfo" is absent,
	 * nothing is saved but the success toast still shows.
	 */
	public void showDialogadd() {
		Map<String, Object> activity = (Map<String, Object>) DataCenter
				.getInstance().getRegresults().get("userInfo");
		if (activity != null) {
			// The preferences are opened through LoginActivity's instance, in the private "userid"
			// file.
			SharedPreferences share = LoginActivity.getIntance()
					.getSharedPreferences("userid", Context.MODE_PRIVATE);
			Editor editor = share.edit();
			// id goes through its string form before parsing. An Integer 12 gives 12, while any
			// text that is not an integer makes parseInt throw NumberFormatException.
			int userid = Integer.parseInt(String.valueOf(activity.get("id")));
			Log.i("Login", "userid" + userid);
			editor.putInt("id", userid);
			editor.putString("username", String.valueOf(activity.get("username")));
			editor.putString("phone", String.valueOf(activity.get("phone")));
			editor.commit();
		}
		Toast.makeText(getIntance(), "注册成功！", 1000).show();

	}

}
