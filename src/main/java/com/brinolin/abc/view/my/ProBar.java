/*
 * Shows the progress bar layout and has no other behavior.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;

import com.brinolin.abc.R;

public class ProBar extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressbar);
	}
}
