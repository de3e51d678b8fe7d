/*
 * Lets the user pick invoice options and submits them for the logged-in user. Checkbox and radio
 * listeners keep three string codes in fields. The save click packs those codes and the company
 * text into a map and passes it to MyControler. If the user id in shared preferences is 0, save
 * opens the login screen instead. The static instance is set in onCreate and reused as the context
 * for that login Intent.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.view.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class EditInvoice extends Activity implements View.OnClickListener{
	
	private Button fanhui;
	private Button butSave;
	private CheckBox checkboxStyle;
	private CheckBox checkboxChose;
	private EditText edittextContent;
	private RadioGroup radioGroup;
	private RadioButton radiopeople;
	private RadioButton radiocompany;
	/**
	 * Codes sent with the request: type and detail are "1" when their checkbox is checked and "2"
	 * when not, and title is "1" for person and "2" for company; the defaults match unchecked
	 * boxes and the person radio.
	 */
	private String type="2";
	private String detail="2";
	private String title="1";
	
	/**
	 * Holds the activity that last ran onCreate; getInstance constructs one with new only when
	 * none has been stored yet.
	 */
	private static EditInvoice editinvoice;
	public static EditInvoice getInstance(){
		if(editinvoice == null){
			editinvoice  = new EditInvoice();
		}
		return editinvoice;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editinvoice);
		editinvoice=this;
		// Registered with MyControler before the save path calls SenqInvoice on it.
		MyControler.getInstance().setAct(this);
		
		fanhui=(Button)findViewById(R.id.edin_fanhui);
		fanhui.setOnClickListener(this);
		
		checkboxStyle=(CheckBox)findViewById(R.id.editinv_style);
		checkboxChose=(CheckBox)findViewById(R.id.editinv_mingxi);
		radioGroup=(RadioGroup)findViewById(R.id.editinv_content);
		edittextContent=(EditText)findViewById(R.id.editinv_xiangxi);
		radiopeople=(RadioButton)findViewById(R.id.male);
		// Checked at start so the radio state agrees with the default title "1".
		radiopeople.setChecked(true);
		radiocompany=(RadioButton)findViewById(R.id.female);
		butSave=(Button)findViewById(R.id.editinv_baocun);
		butSave.setOnClickListener(this);
		
		checkboxStyle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if(isChecked){
					type="1";
				}else{
					type="2";
				}
				
			}
		});
		
		checkboxChose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					detail="1";
				}else{
					detail="2";
				}
				
			}
		});
		
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) EditInvoice.this.findViewById(radioButtonId);  
				Log.i("Edit", "radio"+rb.getText()+radioButtonId+checkedId);
				// A checked id that is neither radio leaves title and the field's visibility
				// unchanged.
				if(checkedId==radiopeople.getId()){
					title="1";
					edittextContent.setVisibility(View.GONE);
				}else {
					if(checkedId==radiocompany.getId()){
					title="2";
					edittextContent.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Title still holds its default "1" here, so the company name field starts hidden.
		if(title.equals("1")){
			edittextContent.setVisibility(View.GONE);
		}else {
			if (title.equals("2")) {
				edittextContent.setVisibility(View.VISIBLE);
			}
		}
		
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.edin_fanhui:
			this.finish();
			break;
		case R.id.editinv_baocun:
			// Company invoices need a name: with title "2" and empty text, a toast is shown and
			// nothing is sent.
			if(title.equals("2") && TextUtils.isEmpty(edittextContent.getText().toString() ) ){
				Toast.makeText(this, "请填写公司名称", Toast.LENGTH_SHORT).show();
				break;
			}else{
				SharedPreferences share = getSharedPreferences("userid", Context.MODE_PRIVATE);
	        	if(share != null){
	        		// 0 is the fallback when no id is stored, so a user with no saved id, e.g. on
	        		// a fresh install, goes to LoginActivity instead of sending.
	        		int userid = share.getInt("id", 0);
	        		if(userid != 0){
	        			Map<String,String>map = new HashMap<String,String>();
	        			map.put("userId",String.valueOf(userid));
	        			map.put("title", title);
	        			// Sent for both titles, so a person invoice carries whatever text the
	        			// hidden field holds.
	        			map.put("content", edittextContent.getText().toString());
	        			map.put("type", type);
	        			map.put("detail", detail);
	        			MyControler.getInstance().SenqInvoice(map);
	        		}else{
	        			Intent intent = new Intent();
	                	intent.setClass(EditInvoice.getInstance(), LoginActivity.class);
	                	startActivity(intent);
	        		}
	        	}		
				break;
			}
		
		}
		
	}

}
