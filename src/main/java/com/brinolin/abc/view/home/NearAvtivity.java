/*
 * Supplies a merchant list page as a ShowView: loadView inflates near_activity with
 * PreferentialActivity as context, then fills the list from DataCenter's merchant list through
 * PreferAdapter. Tapping a merchant stores its name in DataCenter and passes its merchantBranchId
 * to NearControler's SenqRedCouponListByMB.
 */
package com.brinolin.abc.view.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.NearControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.ShowView;

import java.util.HashMap;
import java.util.Map;

public class NearAvtivity extends ShowView{
	private ListView listview;
	private View  v;
	private static NearAvtivity na;
	private TextView addressTextView;
	private JSONArray jsonArraynear;
	public static NearAvtivity getInstance(){
		if(na==null){
			na=new NearAvtivity();
		}
		return na;
	}
	@Override
	public View loadView(Object o) {
			v=LayoutInflater.from(PreferentialActivity.getInstance()).inflate(R.layout.near_activity, null);
			listview=(ListView) v.findViewById(R.id.lv_prefer);
			update();
		return v;
	}
	/**
	 * Needs loadView to have run first, because it uses the list view found there; a null merchant
	 * list leaves the current adapter in place.
	 */
	public void update(){
			jsonArraynear = DataCenter.getInstance().getMerchantList();
			if(jsonArraynear!=null){
		    final JSONArray merchants = jsonArraynear;
		    PreferAdapter adapter = new PreferAdapter( PreferentialActivity.getInstance(), jsonArraynear);
		    listview.setAdapter(adapter);
		    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					@SuppressWarnings( "unchecked" )
					Map<String, Object> map=(Map<String, Object>) merchants.get(arg2);
				    String s=(String) map.get("merchantName");
				    DataCenter.getInstance().setName(s);
					Map<String, String> params = new HashMap<String, String>();
					// Concatenation turns a missing id into the text "null" rather than failing.
					params.put("merchantBranchId",map.get("merchantBranchId")+"");
					NearControler.getInstance().setAct(PreferentialActivity.getInstance());
					NearControler.getInstance().SenqRedCouponListByMB(params);
				}
			});
	    }
	}
}
