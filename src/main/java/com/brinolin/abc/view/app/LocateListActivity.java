/*
 * Shows the branch list held by DataCenter and lets the user pick one. A tap stores the chosen
 * branch id and name in the "branch" preferences and in DataCenter, shows the name in Main's
 * header, raises a set of DataCenter flags and asks HotAppControler for the ad list of that
 * branch. The static instance lets other code reach the open screen. localdone is the exit path:
 * it clears the local flag, refreshes the page and puts Main back on its first tab.
 */
package com.brinolin.abc.view.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class LocateListActivity extends Activity {
	/**
	 * Set in onCreate; getInstance returns null until the first instance is created.
	 */
	private static LocateListActivity currentActivity = null;
	private Button btnBack;
	private ListView branchLv;
	private LocateListAdapter adapter;
	private JSONArray branchList = null;


	public static LocateListActivity getInstance() {
		return currentActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branch_list);
		currentActivity = this;
		this.branchLv = (ListView) findViewById(R.id.branch_list_lv);
		
		branchList=DataCenter.getInstance().getLocateList();
		adapter = new LocateListAdapter(this, branchList);
		branchLv.setAdapter(adapter);
		branchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				arg1.setBackgroundResource(R.drawable.hotelprovince_pass);
				DataCenter.getInstance().setLogother(true);
				DataCenter.getInstance().setCityType1(true);
				@SuppressWarnings("unchecked")
				Map<String,String> select_result = (Map<String,String>) LocateListActivity.this.branchList.get(position);
				// String.valueOf turns a missing key into the text "null" instead of throwing.
				String branchId = String.valueOf(select_result.get("branchId"));
				String branchname=new StringBuilder(String.valueOf(select_result.get("branchName"))).toString();
				SharedPreferences share = getSharedPreferences("branch", MODE_PRIVATE);
				share.edit().putString("branchID", branchId).commit();
				share.edit().putString("branchname", branchname).commit();
				DataCenter.getInstance().setBranchId(branchId);
				// Reads back the name just committed, with that same name as the default, so temp
				// always equals branchname.
				String temp = getSharedPreferences("branch", MODE_PRIVATE).getString("branchname", branchname);
				Main.getInstance().setText(temp);
				
				DataCenter.getInstance().setLocal(true);
				DataCenter.getInstance().setFirstfFlag(true);
				DataCenter.getInstance().setAppgroundMore(true);
				DataCenter.getInstance().setAppgroundFlag(true);
				DataCenter.getInstance().setMyhomeadFlag(true);
				
				Map<String, String> ResultsList=new HashMap<String,String>();
	    		ResultsList.put("channelId", "1");
	    		// Reads back the id committed above; the default "1" applies only if no branch id
	    		// was ever stored.
	    		ResultsList.put("branchId", getSharedPreferences("branch", MODE_PRIVATE).getString("branchID", "1"));
	    		HotAppControler.getInstance().SendAdList(ResultsList);
		          }
		});
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// Each time this screen comes to the front, HotAppControler is given this activity as the
		// one it holds.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}
	/**
	 * finish comes last, after Main has been reset to tab 0.
	 */
	public void localdone(){
		DataCenter.getInstance().setLocal(false);
		Utils.refreshPage();
		Main.getInstance().setButton(0);
		finish();
	}

}
