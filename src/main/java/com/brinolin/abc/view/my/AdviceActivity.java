/*
 * A feedback form: non-empty text is sent through MyControler together with a fixed channel name,
 * a fixed product and ConstantGloble.VERSION. back() then shows a success dialog that cannot be
 * cancelled, and its OK button closes the screen.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.globle.ConstantGloble;

import java.util.HashMap;
import java.util.Map;

public class AdviceActivity extends Activity implements View.OnClickListener {

	private Button bufanhui;//返回
	
	private Button buttonSubmit;//提交
	private EditText editTextAdvice;//内容
	
	/**
	 * Set in onCreate; getInstance returns it, or constructs and stores one when it is null.
	 */
	public static AdviceActivity feed;
	public static AdviceActivity getInstance(){
		if (feed == null) {
			feed = new AdviceActivity();
		}
		return feed;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adviceactivity);
		feed = this;
		bufanhui = (Button) findViewById(R.id.advice_fanhui);
		bufanhui.setOnClickListener(this);
		
		buttonSubmit = (Button) findViewById(R.id.advice_tijiao);
		buttonSubmit.setOnClickListener(this);
		
		editTextAdvice = (EditText)findViewById(R.id.advice_context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advice_fanhui:
			finish();
			break;
		case R.id.advice_tijiao:
			// Only exactly empty text is rejected, so text made only of spaces is still sent.
			if (editTextAdvice.getText().toString().equals("")) {
				Toast.makeText(this, "您还没有写反馈意见", 1000).show();
			}else{
				Map<String, String> map = new HashMap<String, String>();
				map.put("content", editTextAdvice.getText().toString());
				map.put("channelName", "Android");
				map.put("product", "ABCOPA");
				map.put("version", ConstantGloble.VERSION);
				// Registers this activity with the controller just before sending; onCreate does
				// not do so.
				MyControler.getInstance().setAct(this);
				MyControler.getInstance().SenqFeedBack(map);
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * 提交成功dialog
	 */
	public void back(){
		// Because setCancelable(false) is set, only the OK button closes the dialog, and that
		// button also finishes the activity.
		new AlertDialog.Builder(this)
		.setTitle("提交成功，感谢您的宝贵意见")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).setCancelable(false)
		.show();
	}
	
}
