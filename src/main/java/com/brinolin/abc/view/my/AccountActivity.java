package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.StringUtil;
import com.brinolin.abc.view.LoginActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的账户：头像、用户名（可修改）、手机、邮箱、积分，修改密码，切换账号
 */
public class AccountActivity extends Activity implements View.OnClickListener {

	private Button fanhui;// 返回按钮
	private ImageView image;// 头像
	private EditText name;// 用户名
	private TextView phone;// 手机号
	private TextView email;// 邮箱
	private TextView jifen;// 积分
	private Button tijiao;// 保存用户名
	private static AccountActivity accountActivity;

	/**
	 * Never null: login and logout finish this screen even when it was never opened, so a bare
	 * instance stands in until onCreate replaces it.
	 */
	public static AccountActivity getIntance() {
		if (accountActivity == null) {
			accountActivity = new AccountActivity();
		}
		return accountActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		accountActivity = this;
		MyControler.getInstance().setAct(this);

		fanhui = (Button) findViewById(R.id.account_fanhui);
		fanhui.setOnClickListener(this);
		tijiao = (Button) findViewById(R.id.account_tijiao);
		tijiao.setOnClickListener(this);
		findViewById(R.id.account_gaipass).setOnClickListener(this);
		findViewById(R.id.account_buttonht).setOnClickListener(this);

		image = (ImageView) findViewById(R.id.account_image);
		name = (EditText) findViewById(R.id.account_name);
		phone = (TextView) findViewById(R.id.phonenum);
		email = (TextView) findViewById(R.id.account_email);
		jifen = (TextView) findViewById(R.id.account_jifen);

		// Name, phone and id are what login stored in the "userid" preferences.
		SharedPreferences share = getSharedPreferences("userid", 0);
		int userid = share.getInt("id", 0);
		name.setText(share.getString("username", ""));
		phone.setText("手机：" + share.getString("phone", ""));
		// Email and points come with the user of the last login in this run.
		Map<String, String> user = DataCenter.getInstance().getUsermessage();
		String mail = "";
		String points = "";
		if (user != null) {
			mail = StringUtil.stringnull(user.get("email"));
			points = StringUtil.stringnull(user.get("points"));
		}
		email.setText("邮箱：" + mail);
		jifen.setText("积分：" + points);
		// 头像，与“我的”页面相同的地址
		new BitmapUtils(this).display(image,
				"http://shop.example/app/user/photo.do?userId=" + userid);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.account_fanhui) {
			finish();
		} else if (v.getId() == R.id.account_gaipass) {
			Intent intent = new Intent();
			intent.setClass(this, UpdatePassword.class);
			startActivity(intent);
		} else if (v.getId() == R.id.account_buttonht) {
			// 切换账号：登录成功后登录页和本页都会关闭
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.account_tijiao) {
			String textname = name.getText().toString();
			// Same rule as registration.
			if (textname.length() < 4 || textname.length() > 20) {
				Toast.makeText(this, "请输入4-20位字母或数字的用户名。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			SharedPreferences share = getSharedPreferences("userid", 0);
			int userid = share.getInt("id", 0);
			if (userid == 0) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			// The callback writes this name into the preferences once the server accepts it.
			DataCenter.getInstance().setUpdatename(textname);
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", String.valueOf(userid));
			map.put("username", textname);
			MyControler.getInstance().setAct(this);
			MyControler.getInstance().SenqUpdateUserName(map);
		}
	}

	/**
	 * 修改用户名成功的提示
	 */
	public void success() {
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
	}
}
