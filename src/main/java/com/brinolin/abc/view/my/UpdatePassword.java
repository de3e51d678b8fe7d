/*
 * Lets a logged-in user change their password. Three text watchers enable the submit button, with
 * a red background, only while the old, new and confirmation fields are all non-empty. A focus
 * listener warns early when the new password breaks the 6–20 character, no-Chinese rule. On
 * submit, onClick repeats those checks and requires the two new entries to match. It then sends
 * the old password, new password and the user id from the "userid" preferences to MyControler, or
 * opens LoginActivity when no id is stored; callBack records success in DataCenter and shows a
 * toast.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.RegAccountActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 *
 */
public class UpdatePassword extends Activity implements View.OnClickListener {

	private Button fanhui;// 返回按钮
	private Button updatepass;// 修改密码按钮
	private EditText updatepass_oldpass;// 原密码
	private EditText updatepass_newpass;// 新密码
	private EditText updatepass_confirmpass;// 确认密码
	/**
	 * Holds the screen that onCreate last stored; the toasts, the preferences lookup and the
	 * controller registration all reach the activity through getIntance.
	 */
	private static UpdatePassword updatePassword;

	/**
	 * Returns the stored activity; only when none has been stored yet does it construct one
	 * directly.
	 */
	public static UpdatePassword getIntance() {// 获取本类对象
		if (updatePassword == null) {
			updatePassword = new UpdatePassword();
		}
		return updatePassword;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepass);
		// Stored so that getIntance() returns this running activity for toasts, preferences and
		// the controller.
		updatePassword = this;
		MyControler.getInstance().setAct(this);
		
		fanhui = (Button) findViewById(R.id.updatepass_fanhui);
		fanhui.setOnClickListener(this);

		updatepass = (Button) findViewById(R.id.updatepass_xiugai);
		updatepass.setOnClickListener(this);

		updatepass_oldpass = (EditText) findViewById(R.id.updatepass_oldpass);
		updatepass_newpass = (EditText) findViewById(R.id.updatepass_newpass);
		updatepass_confirmpass = (EditText) findViewById(R.id.updatepass_queren);
		// The three watchers apply the same rule, each from its own field's side: enabled only
		// when all three fields hold at least one character. For example old "a", new "" and
		// confirm "b" leave the button grey and unclickable. Until the first edit, the button
		// keeps whatever state the layout gives it.
		updatepass_oldpass.addTextChangedListener(new TextWatcher() {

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
				if (s.toString().length() > 0
						&& updatepass_newpass.getText().toString().length() > 0
						&& updatepass_confirmpass.getText().toString().length() > 0)// 正在输入的长度大于0
				{
					updatepass.setClickable(true);// 修改密码按钮可以点击
					updatepass
							.setBackgroundResource(R.drawable.redbutten);// 改变修改密码按钮得背景颜色
				} else {
					updatepass.setClickable(false);
					updatepass
							.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
		updatepass_newpass.addTextChangedListener(new TextWatcher() {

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
				if (s.toString().length() > 0
						&& updatepass_oldpass.getText().toString().length() > 0
						&& updatepass_confirmpass.getText().toString()
								.length() > 0)// 正在输入的长度大于0
				{
					updatepass.setClickable(true);// 修改密码按钮可以点击
					updatepass
							.setBackgroundResource(R.drawable.redbutten);// 改变修改密码按钮得背景颜色
				} else {
					updatepass.setClickable(false);
					updatepass
							.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
		// Runs when the user moves into the confirmation field, so a bad new password is flagged
		// before it is retyped. It only shows a toast and does not block focus; a 5- or
		// 21-character new password both trigger it.
		updatepass_confirmpass
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Uses the Chinese-character check from RegAccountActivity, the same
							// test that onClick applies again on submit.
							if (updatepass_newpass.getText().toString()
									.length() < 6
									|| updatepass_newpass.getText().toString()
											.length() > 20
									|| RegAccountActivity.getIntance()
											.isContainChinese(
													updatepass_newpass
															.getText()
															.toString())) {
								Toast.makeText(UpdatePassword.getIntance(),
										"您输入的新密码不对哦，请输入6-20位新密码。",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				});
		updatepass_confirmpass.addTextChangedListener(new TextWatcher() {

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
				if (s.toString().length() > 0
						&& updatepass_oldpass.getText().toString().length() > 0
						&& updatepass_newpass.getText().toString().length() > 0)// 正在输入的长度大于0
				{
					updatepass.setClickable(true);// 修改密码按钮可以点击
					updatepass
							.setBackgroundResource(R.drawable.redbutten);// 改变修改密码按钮得背景颜色
				} else {
					updatepass.setClickable(false);
					updatepass
							.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.updatepass_fanhui) {
			finish();
		} else if (v.getId() == R.id.updatepass_xiugai) {
			String oldPassword = updatepass_oldpass.getText().toString();
			String newPassword = updatepass_newpass.getText().toString();
			String confirmPs = updatepass_confirmpass.getText().toString();
			// Mode 0 is MODE_PRIVATE. The "id" key defaults to 0 when absent, and 0 is the case
			// that redirects to LoginActivity below.
			SharedPreferences share = getIntance().getSharedPreferences(
					"userid", 0);
			// Checks run in order: Chinese characters, then length 6–20, then equality with the
			// confirmation, each with its own toast. The old password is not checked locally and
			// goes to the server as typed.
			if (RegAccountActivity.getIntance()
					.isContainChinese(newPassword)) {
				Toast.makeText(getIntance(), "密码中不能有汉字",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (newPassword.length() < 6 || newPassword.length() > 20) {
				Toast.makeText(UpdatePassword.getIntance(),
						"您输入的新密码不对哦，请输入6-20位新密码。", Toast.LENGTH_SHORT).show();
				return;
			}
			// On a mismatch only the confirmation field is cleared. That setText fires its watcher
			// with empty text, so the button turns grey until it is retyped.
			if (newPassword.equals(confirmPs)) {
				if (share != null) {
					int userid = share.getInt("id", 0);
					if (userid != 0) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("password", oldPassword);
						map.put("newPassword", newPassword);
						map.put("userId", String.valueOf(userid));
						// Re-registers this activity just before sending, because other screens
						// also call setAct on the shared controller after this one was created.
						MyControler.getInstance().setAct(getIntance());
						/**
						 * 更新个人密码的发送方法
						 * **/
						MyControler.getInstance().SenqUpdatePass(map);
					} else {
						Intent intent = new Intent();
						intent.setClass(getIntance(), LoginActivity.class);
						startActivity(intent);
					}
				}
			} else {
				updatepass_confirmpass.setText("");
				Toast.makeText(getIntance(), "您2次输入的新密码不一致，请确认后重新输入",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sets the DataCenter update flag to "1" and shows a success toast; the screen itself stays
	 * open.
	 */
	public void callBack() {
		DataCenter.getInstance().setUpdatepass("1");
		Toast.makeText(getIntance(), "修改密码成功！", 1000).show();
	}
}
