/*
 * Shows the hotel booking failure screen. The back image closes it, and the retry button opens
 * HotelActivity without finishing this screen, so the failure screen stays on the back stack below
 * the new one.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;

public class FaildActivity extends Activity {
	private TextView name, num_dingdan, num_jine;
	private ImageView fanhui;
	private Button fail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must contain back_title, btn_shibai and the three text views looked up below,
		// or the casts and setOnClickListener calls fail.
		setContentView(R.layout.shibai);
		fanhui = (ImageView) findViewById(R.id.back_title);
		fail = (Button) findViewById(R.id.btn_shibai);

		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		fail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FaildActivity.this,
						HotelActivity.class);
				startActivity(intent);
			}
		});

		name = (TextView) findViewById(R.id.hotel_name);
		num_dingdan = (TextView) findViewById(R.id.num_dingdan);
		num_jine = (TextView) findViewById(R.id.num_jine);

	}
}
