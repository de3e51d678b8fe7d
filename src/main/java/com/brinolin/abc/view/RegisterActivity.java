/*
 * This is the first registration step, where the user enters a phone number and requests a
 * verification code. The code button becomes clickable only when the phone text, with spaces
 * removed, is exactly 11 characters long. Clicking it stores {"regPhone": number} in DataCenter
 * through setResult and passes the same map to MyControler.SenqRegister. Unticking the agreement
 * checkbox opens a dialog: agreeing ticks the box again and disagreeing finishes the screen.
 * Tapping the underlined agreement text opens ResGuifanActivity.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends Activity implements OnClickListener {

	private Button buttony;
	private Button buttonfanhui;
	private CheckBox check;
	private TextView text;
	private EditText editPhone;
	/**
	 * Assigned in onCreate and returned by getIntence, which the dialog sizing and onClick use as
	 * this screen.
	 */
	private static RegisterActivity registerActivity;

	public static RegisterActivity getIntence() {
		if (registerActivity == null) {
			registerActivity = new RegisterActivity();
		}
		return registerActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeractivity);
		registerActivity = this;
		MyControler.getInstance().setAct(registerActivity);
		editPhone = (EditText) findViewById(R.id.reg_phonenum);
		text = (TextView) findViewById(R.id.reg_xieyi);
		text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		buttony = (Button) findViewById(R.id.reg_yanzhengma);
		buttonfanhui = (Button) findViewById(R.id.reg_fanhui);
		check = (CheckBox) findViewById(R.id.checkBox1);
		// The box starts ticked, so the dialog appears only when the user unticks it.
		check.setChecked(true);
		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked){
					final Dialog dialog = new Dialog(RegisterActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.useragreementdialog);
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					dialog.getWindow().setGravity(Gravity.CENTER);
					// Touches outside the dialog do not close it. The back key can still cancel
					// it, which leaves the box unticked.
					dialog.setCanceledOnTouchOutside(false);
					Window dialogWindow = dialog.getWindow();
					WindowManager m = RegisterActivity.getIntence().getWindowManager();
					Display d = m.getDefaultDisplay();
					LayoutParams p = dialog.getWindow().getAttributes();
					// The dialog is 70% of the display width; for example, a 1080 px wide display
					// gives 756 px.
					p.width = (int) (d.getWidth() * 0.7); 
					dialogWindow.setAttributes(p);
					TextView mTextview = (TextView) dialog.findViewById(R.id.opcdialog_title);
					mTextview.setText("您必须同意E购天街用户协议才能进行下步操作。");
					Button mOKbutton = (Button) dialog.findViewById(R.id.opcdialog_OKBT);
					Button mNObutton = (Button) dialog.findViewById(R.id.opcdialog_NOBT);
					mOKbutton.setText("同意");
					mNObutton.setText("不同意");
					mOKbutton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							check.setChecked(true);
							dialog.dismiss();
						}
					});
					mNObutton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// finish only schedules teardown, so the dialog is also dismissed here
							// rather than left attached to a closing activity.
							finish();
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});
		buttony.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call must come after it to keep the
		// button disabled until the watcher sees 11 characters.
		buttony.setClickable(false);
		buttonfanhui.setOnClickListener(this);
		text.setOnClickListener(this);
		
		editPhone.addTextChangedListener(new TextWatcher() {
			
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
				// Spaces are removed before counting, so "138 0000 0000" counts as 11. onClick
				// still sends the text with its spaces.
				if(s.toString().replace(" ", "").length()==11){
					buttony.setBackgroundResource(R.drawable.redbutten);
					buttony.setClickable(true);
				}else{
					buttony.setBackgroundResource(R.drawable.huibutten);
					buttony.setClickable(false);
				}			
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.reg_fanhui) {
			finish();
		} else if (v.getId() == R.id.reg_yanzhengma) {	
			Map<String, String> map = new HashMap<String, String>();
			map.put("regPhone", editPhone.getText().toString());
			// Saving the map in DataCenter lets RegisterVerification read "regPhone" when it is
			// created.
			DataCenter.getInstance().setResult(map);
			MyControler.getInstance().setAct(RegisterActivity.getIntence());
			MyControler.getInstance().SenqRegister(map);
		} else if (v.getId() == R.id.reg_xieyi) {
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, ResGuifanActivity.class);
			startActivity(intent);
		}

	}
}
