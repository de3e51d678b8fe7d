/*
 * Shows a list of orders that was prepared earlier in DataCenter, using WaitShouhuoAdapter to draw
 * the rows. A back button finishes the screen. onCreate stores the running activity in a static
 * field, and getInstance returns that field.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.List;
import java.util.Map;

public class WaitimportProActivity extends Activity {

	/**
	 * Holds the last activity that ran onCreate. If getInstance is called before any onCreate, it
	 * creates a plain object with new, and that object has never gone through onCreate.
	 */
	private static WaitimportProActivity waitimportProActivity;
	private Button fanhui;
	private ListView listview;
	private List<List<Map<String, Object>>> list;
	
	public static WaitimportProActivity getInstance(){
		
		if (waitimportProActivity == null) {
			waitimportProActivity = new WaitimportProActivity();
		}
		
		return waitimportProActivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waitimproduct);
		waitimportProActivity = this;
		fanhui = (Button) findViewById(R.id.waitimpro_fanhui);
		listview = (ListView) findViewById(R.id.waitimpro_list);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WaitimportProActivity.this.finish();
			}
		});
		
		// The order list and type are read once, in onCreate, and nothing here reads them again,
		// so the rows show the data as it was when the screen opened.
		list = DataCenter.getInstance().getOrderList();
		String ordertype = DataCenter.getInstance().getOrderType();
		Log.i("WaitPayOrder","orderlist" + list);
		Log.i("WaitPayOrder","ordertype" + ordertype);
		WaitShouhuoAdapter adapter = new WaitShouhuoAdapter(WaitimportProActivity.this, list);
		listview.setAdapter(adapter);
		
	}

}
