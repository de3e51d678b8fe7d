package com.brinolin.abc.view.app;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.db.AppDao;
import com.brinolin.abc.util.App;
import com.brinolin.abc.view.ShowView;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Application grid whose last cell is always a "更多" entry that requests the app store list.
 */
@SuppressLint("ResourceAsColor")
public class AppActivity extends ShowView {

	private static AppActivity shop;
	private GridView gridview;
	private List<Map<String, Object>> appList;
	private SimpleAdapter simadapter;
	private Vector<App> apps;
	private AppAdapter appadapter;
	BitmapUtils bitmapUtils;

	/**
	 * Returns the instance stored by the latest loadView; before that it returns a new object.
	 */
	public static AppActivity getInstance() {
		if (shop == null) {
			shop = new AppActivity();
		}
		return shop;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View loadView(Object param) {
		View v = LayoutInflater
				.from(MainActivity.getInstance()).inflate(
						R.layout.appactivity, null);
		// Stored so that getInstance returns the instance that built the view.
		shop = this;
		AppControler.getInstance().setAct(MainActivity.getInstance());
		gridview = (GridView) v.findViewById(R.id.gridView1);
		MainActivity.getInstance().getTexttitle().setText("E用汇");
		MainActivity.getInstance().getTexttitle()
				.setBackgroundColor(Color.TRANSPARENT);
		MainActivity.getInstance().getTexttitle().setTextSize(18);
		MainActivity.getInstance().getTexttitle().setTextColor(Color.WHITE);
		MainActivity.getInstance().getSearchbutton().setVisibility(View.INVISIBLE);
		// BitmapUtils is made once per instance and reused by later loadView calls.
		if(bitmapUtils ==null){
			bitmapUtils = new BitmapUtils(MainActivity.getInstance());
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		update();
		return v;
	}

	/**
	 * Appends "更多" to the apps from AppDao, or to a new vector when that is null, so the grid
	 * always has at least one cell.
	 */
	public void update() {
		apps = AppDao.getInstance().getAllApp();
		if (apps == null) {
			apps = new Vector<App>();
			App newapp = new App();
			newapp.setName("更多");
			apps.add(newapp);
			Log.i("App",apps.size()+"asdfgg");				
		} else {
			App newapp = new App();
			newapp.setName("更多");
			apps.add(newapp);
			
			Log.i("App",apps.size()+"asdfgg");
		}
		appadapter = new AppAdapter(MainActivity.getInstance(), apps,bitmapUtils);
		gridview.setAdapter(appadapter);
		// 应用程序点击
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {// 应用程序的点击事件

				// Only the last cell, "更多", reacts. It asks for 20 records from position 0 with an
				// empty keyword. Other cells do nothing here.
				if (arg2 == apps.size() - 1) {
					Map<String, String> storeApp = new HashMap<String, String>();
					storeApp.put("keyword", "");
					storeApp.put("channelName", "iPhone");
					storeApp.put("startPosition", "0");
					storeApp.put("numberOfRecords", "20");
					storeApp.put("branchId", "0");
					storeApp.put("sortType", "0");
					AppControler.getInstance().sendReqAppGroundList(storeApp);// 应用大厅列表
					return;
				}
			}
		});
	}
}
