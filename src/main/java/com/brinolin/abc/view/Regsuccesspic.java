/*
 * Shows the registration-success screen. Its one button opens LoginActivity and finishes this
 * activity. The static pic field points to the live instance from onCreate until onDestroy clears
 * it, and getInstance returns that field.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;

public class Regsuccesspic extends Activity {

	private TextView tv_show;
	private Button button;
	private static Regsuccesspic pic;
	
	public static Regsuccesspic getInstance(){
		if (pic ==null) {
			pic = new Regsuccesspic();
		}
		return pic;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regsuccesspic);
		pic = this;
		button = (Button) findViewById(R.id.regsuccesspic);	
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Regsuccesspic.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points to this instance, so a newer instance that
		// has already replaced it is kept.
		if (pic == this) {
			pic = null;
		}
		super.onDestroy();
	}
	

}
