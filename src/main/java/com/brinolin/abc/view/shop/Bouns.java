/*
 * Lets the user pick a voucher. The vouchers come from DataCenter.getBonusQuery and are shown with
 * BounsAdapter. Tapping one stores the chosen JSONObject through DataCenter.setBonusid and closes
 * the screen. If the voucher array is null or empty, a toast says there are no vouchers and the
 * screen stays open with an empty list.
 */
package com.brinolin.abc.view.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.dataCenter.DataCenter;

public class Bouns extends Activity {

	/**
	 * Set in onCreate, so genInstance returns the running activity from then on.
	 */
	private static Bouns bonus;
	private Button buttonBack;
	private ListView listviewBonus;
	private JSONArray bonuslist;

	public static Bouns genInstance() {
		if (bonus == null) {
			bonus = new Bouns();
		}
		return bonus;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bouns);
		// Must come before setAct so that ShopCarControler receives this activity rather than an
		// instance made with new.
		bonus = this;
		ShopCarControler.getInstance().setAct(bonus);
		buttonBack = (Button) findViewById(R.id.bonus_back);
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bouns.this.finish();
			}
		});
		listviewBonus = (ListView) findViewById(R.id.bouns_id);
		bonuslist = new JSONArray();
		bonuslist = DataCenter.getInstance().getBonusQuery();
		// A null array and an empty array both show the same toast, and in both cases no adapter
		// or click listener is set.
		if (bonuslist != null) {
			if (bonuslist.size() > 0) {
				BounsAdapter adapter = new BounsAdapter(Bouns.this, bonuslist);
				listviewBonus.setAdapter(adapter);
				listviewBonus
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// This local variable hides the static bonus field. The element at
								// the tapped position is cast to JSONObject, so every array
								// element must be one.
								JSONObject bonus = (JSONObject) bonuslist.get(position);
								DataCenter.getInstance().setBonusid(bonus);
								Bouns.this.finish();
							}
						});
			} else {
				// genInstance returns this activity here, because bonus was assigned earlier in
				// onCreate.
				Toast.makeText(genInstance(), "对不起，您没有代金券", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(genInstance(), "对不起，您没有代金券", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
