/*
 * This is the second registration step. It shows the phone number saved under "regPhone" in
 * DataCenter, enables submit once the code has 6 non-space characters, and sends {"regCode": code}
 * through MyControler.SenqCheckCode. A 60-second MyCount timer keeps the resend button disabled
 * and shows a countdown on it. When the timer finishes, the button gets this activity as its
 * listener, and clicking it sends {"regPhone": number} through SenqCodeAgain. update starts a new
 * countdown, and onDestroy cancels the timer held in time.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

public class RegisterVerification extends Activity implements OnClickListener {

	private TextView textphone;
	private EditText edittext;
	private Button buttonti, butwofanhui,buttonch;;
	/**
	 * Read when the activity object is constructed, before onCreate. RegisterActivity must
	 * therefore call setResult before this screen opens.
	 */
	private Map results = DataCenter.getInstance().getResult();
	private MyCount time;

	private static RegisterVerification registerVerification;

	public static RegisterVerification getIntance() {
		if (registerVerification == null) {
			registerVerification = new RegisterVerification();
		}
		return registerVerification;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerverification);
		registerVerification = this;
		MyControler.getInstance().setAct(registerVerification);
		textphone = (TextView) findViewById(R.id.regtwo_shoujihao);
		textphone.setText((String) results.get("regPhone"));
		edittext = (EditText) findViewById(R.id.regtwo_yanzhengma);
		buttonti = (Button) findViewById(R.id.regtwo_tijiao);
		butwofanhui = (Button) findViewById(R.id.regtwo_fanhui);
		buttonch = (Button) findViewById(R.id.regtwo_chonghuo);
		// The resend button has no click listener until the first countdown ends; onFinish
		// attaches it.
		buttonch.setClickable(false);
		buttonti.setOnClickListener(this);
		buttonti.setClickable(false);
		butwofanhui.setOnClickListener(this);

		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, "12 34 56" becomes 6 characters after stripping and enables submit.
				// The text is sent with its spaces.
				if (s.toString().replace(" ", "").length() == 6) {
					buttonti.setClickable(true);
					buttonti.setBackgroundResource(R.drawable.redbutten);
				} else {
					buttonti.setClickable(false);
					buttonti.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
		time = new MyCount(60000, 1000);
		time.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.regtwo_fanhui) {
			finish();
		} else if (v.getId() == R.id.regtwo_tijiao) {
			String regcode = edittext.getText().toString();
			Log.i("RegisterVerification", "regcode submitted");
			Map<String, String> map = new HashMap<String, String>();
			map.put("regCode", regcode);
			// Unlike the resend path, this does not set the controller's activity again; it relies
			// on the setAct call in onCreate.
			MyControler.getInstance().SenqCheckCode(map);
		} else if(v.getId() == R.id.regtwo_chonghuo){
			String regPhone = textphone.getText().toString();
			Log.i("RegisterVerification","regcode" + regPhone);
			Map<String ,String> map = new HashMap<String, String>();
			map.put("regPhone",regPhone);
			MyControler.getInstance().setAct(RegisterVerification.getIntance());
			MyControler.getInstance().SenqCodeAgain(map);
			
		}
	}
	public void update() {
		// Starts a new 60-second countdown, whose ticks make the resend button grey and
		// unclickable again.
		time = new MyCount(60000, 1000);
		time.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer held in time, so its callbacks do not touch the buttons after the
		// activity is destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Each tick keeps the resend button disabled and shows the remaining seconds. onFinish turns
	 * the button red and makes it clickable.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			buttonch.setText("重新获取验证码");
			buttonch.setBackgroundResource(R.drawable.redbutten);
			buttonch.setOnClickListener(RegisterVerification.this);
			buttonch.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			buttonch.setBackgroundResource(R.drawable.huibutten);
			buttonch.setClickable(false);
			// Integer division rounds down; 59,400 ms left shows 59.
			buttonch.setText(millisUntilFinished / 1000 + "秒后可点击重获验证码");
		}
	}
	
}
