package com.brinolin.abc.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brinolin.abc.R;

/**
 * The tip shown from the hint icon of the hotel order form; OK closes it.
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	public MyDialog(Context context) {
		super(context, R.style.Theme_Dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		findViewById(R.id.OKBT).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
