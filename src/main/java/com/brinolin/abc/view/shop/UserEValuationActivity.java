/*
 * Shows the user reviews held in DataCenter as a list through UserEnvluationAdapter; the back
 * button closes the screen.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.List;
import java.util.Map;

public class UserEValuationActivity extends Activity {

	private Button fanhui;
	private ListView listview;
	private List<Map<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userenvaluation);

		fanhui = (Button) findViewById(R.id.userenva_fanhui);
		listview = (ListView) findViewById(R.id.userenva_listview);

		// The review list is read once at creation, so changes made to DataCenter afterwards
		// appear only when the screen is opened again.
		list = DataCenter.getInstance().getUserCommemtList();
		UserEnvluationAdapter adapter = new UserEnvluationAdapter(
				UserEValuationActivity.this, list);
		listview.setAdapter(adapter);

		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserEValuationActivity.this.finish();
			}
		});
	}

}
