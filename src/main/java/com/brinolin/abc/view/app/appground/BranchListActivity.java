/*
 * Activity that lists the branches held in DataCenter and records the one the user taps. When the
 * starting intent's type is "home", the choice is written to the "city" preferences and Main shows
 * its city alert. Otherwise DataCenter's branch fields are updated and HotSearchActivity's text is
 * set. In both cases the activity then finishes.
 */
package com.brinolin.abc.view.app.appground;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.appground.adapter.BranchListAdapter;
import com.brinolin.abc.view.app.hotapp.HotSearchActivity;

import java.util.List;
import java.util.Map;

public class BranchListActivity extends Activity {

	private ListView branchLv;
	private List<Map<String, Object>> branchList;
	private BranchListAdapter adapter;
	private Button btnBack;
	private static BranchListActivity bla;

	/**
	 * Returns the instance stored by onCreate, or null before any has been created.
	 */
	public static BranchListActivity getInstance(){
		return bla;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branch_list);
		bla = this;
		branchLv = (ListView) findViewById(R.id.branch_list_lv);
		branchList = DataCenter.getInstance().getBranchList();
		adapter = new BranchListAdapter(this, branchList);
		branchLv.setAdapter(adapter);
		branchLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Marks the tapped row with the selected background before the screen closes.
				arg1.setBackgroundResource(R.drawable.hotelprovince_pass);

				Intent intent = getIntent();
				
				DataCenter.getInstance().setCityMap(branchList.get(arg2));
				String id = String.valueOf(branchList.get(arg2).get("id"));
				Log.i("afasfa",String.valueOf(branchList.get(arg2).get("id")));
				String branchName = (String) branchList.get(arg2).get(
						"branchName");
				// The null check comes first, so an intent with no type takes the else path
				// instead of throwing.
				if (null != intent.getType() && intent.getType().equals("home")) {
					SharedPreferences sp = getSharedPreferences("city",
							Activity.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("id", id);
					edit.putString("branchName", branchName);
					// commit writes the preferences synchronously before the activity finishes and
					// Main shows its alert.
					edit.commit();
					BranchListActivity.this.finish();
					Main.getInstance().selfmakeCityAlert();
				}else {
					// Clearing the city-type flag makes AppGroundHome's branch lookups use the id
					// set here instead of the "branch" preferences.
					DataCenter.getInstance().setCityType1(false);
					DataCenter.getInstance().setBranchId(id);
					DataCenter.getInstance().setFlag(false);
					DataCenter.getInstance().setBranchCityKey(branchName);
					HotSearchActivity.getInstance().setText(branchName);
					BranchListActivity.this.finish();
				}

			}
		});

		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				BranchListActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// Registers this activity with HotAppControler before super.onResume.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}

}
