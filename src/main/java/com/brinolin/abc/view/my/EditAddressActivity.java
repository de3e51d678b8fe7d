/*
 * Shows the address-editing layout and wires only its back button, which finishes the activity and
 * returns to the previous screen; no address fields are read or saved here.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brinolin.abc.R;

public class EditAddressActivity extends Activity implements View.OnClickListener{
	private Button fanhui;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editaddress);
		fanhui=(Button)findViewById(R.id.editaddress_fanhui);
		fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.editaddress_fanhui:
			this.finish();
			break;
		default:
			break;
		}
		
	}

}
