/*
 * Second step of password recovery. The user enters a code, and a 60-second countdown keeps the
 * resend button locked. The submit button turns active only when the input, with spaces removed,
 * holds exactly six characters; pressing it sends the code through MyControler. After the
 * countdown ends, resend sends the phone that FindpassActivity stored in DataCenter and registers
 * this activity with MyControler. update() starts a fresh countdown. A static field tracks the
 * most recently created instance and is cleared in onDestroy.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

public class FindPassVerify extends Activity implements View.OnClickListener {

	private Button fanhui;
	private Button tijiao;
	private EditText edittext;
	private TextView findpass_yanzhengma;
	/**
	 * Set in onCreate; getIntance and the resend request read it.
	 */
	private static FindPassVerify findpassver;
	private Button buttonch;
	private MyCount time;

	/**
	 * Returns the instance stored by onCreate; if none exists, it builds one with new, whose
	 * onCreate has not run, so its view fields are null.
	 */
	public static FindPassVerify getIntance() {
		if (findpassver == null) {
			findpassver = new FindPassVerify();
		}
		return findpassver;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassverify);
		findpassver = this;
		 fanhui = (Button) findViewById(R.id.findpass_fanhui);
		fanhui.setOnClickListener(this);
		tijiao = (Button) findViewById(R.id.findpass_tijiao);
		tijiao.setOnClickListener(this);
		buttonch=(Button)findViewById(R.id.findpass_chonghuo);
		// The resend button has no click listener and stays locked until MyCount.onFinish attaches
		// this activity as its listener.
		buttonch.setClickable(false);
		findpass_yanzhengma = (TextView) findViewById(R.id.findpass_yanzhengma);
		// Both fields refer to the same view, so the watcher and the submit handler read the same
		// text.
		edittext=(EditText)findViewById(R.id.findpass_yanzhengma);
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are ignored, so "12 34 56" becomes "123456" (length 6) and enables
				// submit, while "12345" disables it again.
				if(s.toString().replace(" ", "").length()==6){
					tijiao.setClickable(true);
					tijiao.setBackgroundResource(R.drawable.redbutten);
				}else{
					tijiao.setClickable(false);
					tijiao.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
		
		// 60000 ms in total, with a tick every 1000 ms.
		time = new MyCount(60000, 1000);
		time.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.findpass_fanhui) {
			finish();
		} else if (v.getId() == R.id.findpass_tijiao) {
			Map<String, String> map = new HashMap<String, String>();
			// Sends the text exactly as typed, spaces included, even though the length check
			// ignored them.
			map.put("findPwdCode", findpass_yanzhengma.getText().toString());
			MyControler.getInstance().SenqCodeAgainPsw(map);
		} else if(v.getId() == R.id.findpass_chonghuo) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("findPwdPhone", DataCenter.getInstance().getFindPass());
			map.put("referce", "zeys");
			MyControler.getInstance().setAct(getIntance());
			MyControler.getInstance().SenqFindpassCodeAgain(map);
		}
	}
	class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		
		@Override
		public void onFinish() {
			buttonch.setText("重新获取验证码");
			buttonch.setBackgroundResource(R.drawable.redbutten);
			buttonch.setOnClickListener(FindPassVerify.this);
			buttonch.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			buttonch.setBackgroundResource(R.drawable.huibutten);
			buttonch.setClickable(false);
			// Integer division: with 45300 ms left the label shows 45.
			buttonch.setText(millisUntilFinished/1000+"秒后可点击重获验证码");
			
		}
		
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching this activity's buttons after it is
		// destroyed.
		time.cancel();
		// Clears the static only if it still points here, so a newer instance created meanwhile is
		// not dropped.
		if (findpassver == this) {
			findpassver = null;
		}
		super.onDestroy();
	}

	/**
	 * Replaces time with a new 60-second countdown and starts it, which locks resend again on the
	 * first tick.
	 */
	public void update(){
		time = new MyCount(60000, 1000);
		time.start();
	}
}
