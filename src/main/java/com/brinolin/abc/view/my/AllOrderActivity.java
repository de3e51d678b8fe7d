/*
 * Screen that lists orders: onCreate inflates the allorder layout and stores itself in the static
 * wpo field so adapters can reach it through getInstance. It makes the back button finish the
 * screen and binds DataCenter's order list to an AllOrderAdapter.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 显示全部订单
 */
public class AllOrderActivity extends Activity {
	public static AllOrderActivity wpo;
	private Button fanhui;
	private ListView listview;
	private List<List<Map<String,Object>>> list=new ArrayList<List<Map<String,Object>>>();
	
	/**获取实例对象*/
	public static AllOrderActivity getInstance(){
		if(wpo==null){
			wpo=new AllOrderActivity();
		}
		return wpo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allorder);
		// Set before the adapter is built, since AllOrderproductAdapter and the item click handler
		// call getInstance and need this running screen, not a newly constructed object.
		wpo=this;
		fanhui=(Button)findViewById(R.id.allorder_fanhui);
		listview=(ListView)findViewById(R.id.allorder_listview);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	list=DataCenter.getInstance().getOrderList();
	AllOrderAdapter adapter=new AllOrderAdapter(this, list);
	listview.setAdapter(adapter);
	}
	
	
}
