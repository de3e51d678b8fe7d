/*
 * Binds each JSON object in an app list to a row showing its name, synopsis, icon and a status
 * button. The button's look and behaviour come from the App found in DataCenter's app map under
 * the row's id as a string. Tapping a status "0" app marks it "1", stores it back and asks
 * AppControler for a download path. Tapping a status "3" app checks, in order, for a forced
 * update, an optional update, and then either launches the installed package (type "2") or opens
 * its openPath in BTCWeb.
 */
package com.brinolin.abc.view.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.widget.BTCWeb;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class AppListAdapter  extends BaseAdapter{
	private Context context;
	private JSONArray applist;
	BitmapUtils bitmapUtils;
	
	/**
	 * Shares a BitmapUtils supplied by the caller instead of creating one.
	 */
	public AppListAdapter(Context con ,JSONArray list,BitmapUtils bu){
		context = con;
		applist=list;
		bitmapUtils = bu;
	}
	
	public AppListAdapter(Context con ,JSONArray list){
		context = con;
		applist=list;
		// The field is never set before this check in this constructor, so a loader is always
		// created here: the default chart image is shown while loading and on failure, and RGB_565
		// keeps two bytes per pixel.
		if(bitmapUtils==null){
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		if(applist==null||applist.size()==0){
			return 0;
		}else{
		return applist.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return applist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
	
	/**
	 * Cached in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder{
		public ImageView imLeft;
		public ImageView imRight;
		public TextView tvTitle;
		public TextView tvContent;
		public TextView tvLocation;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JSONObject map=(JSONObject) applist.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.applistitem, null);
			holder = new ViewHolder();
			holder.imLeft = (ImageView)convertView.findViewById(R.id.applistitem_left);
			holder.imRight=(ImageView)convertView.findViewById(R.id.applistitem_right);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.applistitem_title);
			holder.tvContent = (TextView)convertView.findViewById(R.id.applistitem_content);
			holder.tvLocation = (TextView)convertView.findViewById(R.id.applistitem_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// String concatenation turns a missing key into the text "null" instead of throwing.
		holder.tvTitle.setText(""+map.get("name"));
		holder.tvContent.setText(""+map.get("synopsis"));
	
		// The item's iconUrl is appended to a fixed store base to form the full image address.
		String url = "http://appstore.example/store/"+map.get("iconUrl");
		bitmapUtils.display(holder.imLeft,url);
		
		// The map is keyed by String.valueOf(id), so an id of 42 is looked up as "42".
		App app=DataCenter.getInstance().getAppMap().get(String.valueOf(map.get("id")));
	
		// Status: "0" not downloaded, "1" downloading, "2" paused, "3" downloaded
		if(app.getStatus().equals("0")){
				// A recycled row may still be spinning from an earlier downloading item, so its
				// animation is stopped.
				holder.imRight.clearAnimation();
			holder.imRight.setBackgroundResource(R.drawable.download);
		}
		else if(app.getStatus().equals("1")){
			holder.imRight.setBackgroundResource(R.drawable.downloading);
			
			// The rotation is loaded with MainActivity's instance as the Context, and the linear
			// interpolator keeps the spin speed constant.
			Animation anim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.myrotate);
			LinearInterpolator lir = new LinearInterpolator();
			anim.setInterpolator(lir);
			holder.imRight.startAnimation(anim);
		}
		else if(app.getStatus().equals("2")){
				holder.imRight.clearAnimation();
			holder.imRight.setBackgroundResource(R.drawable.pause);
		}
		else if(app.getStatus().equals("3")){
				holder.imRight.clearAnimation();
			holder.imRight.setBackgroundResource(R.drawable.downloaded);
		}
		
		holder.imRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// position is captured as final, so the click reads this row's item at tap time.
				Map<String,Object> dataMap=(Map<String, Object>) applist.get(position);
				App app=DataCenter.getInstance().getAppMap().get(String.valueOf(dataMap.get("id")));
				if(app.getStatus().equals("0")){
					Map<String,App> map=DataCenter.getInstance().getAppMap();
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.downloading);
					Animation anim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.myrotate);
					LinearInterpolator lir = new LinearInterpolator(); 
					anim.setInterpolator(lir);
					v.startAnimation(anim);
					// The status becomes "1" before the request is sent, so another tap matches
					// neither the "0" nor the "3" branch and does nothing.
					app.setStatus("1");
					map.put(String.valueOf(dataMap.get("id")), app);
					// The updated map is written back so that other screens see the new status.
					DataCenter.getInstance().setAppMap(map);
					Map<String,String> map1 =new HashMap<String, String>();
					map1.put("id", String.valueOf(dataMap.get("id")));
					 
					AppControler.getInstance().SenqReqForDownloadPath(map1);
				}
				else if(app.getStatus().equals("3")){
					// A forced update takes priority over an optional update, and both take
					// priority over opening the app.
					if(app.isForceUpdate()){
						Utils.showForceDialog(app);
					}else if(app.getUpdate()){
						Utils.showUpdate(app);
					}else if(app.getType().equals("2")){
					 	PackageInfo packageInfo = null; 
						try {
								// A NameNotFoundException means the package is not installed,
								// which leaves packageInfo null and shows a toast.
								packageInfo = MainActivity.getInstance().getPackageManager().getPackageInfo(app.getAppPackage(), 0);
							} catch (PackageManager.NameNotFoundException e) {
								packageInfo=null;
								e.printStackTrace();
							}
						if(packageInfo==null){
							Toast.makeText(MainActivity.getInstance(), "您尚未安装", 1000).show();
						}else{
							Intent intent = new Intent();
							// Starts the explicit component formed by the app's package and its
							// entrance class name.
							intent.setClassName(app.getAppPackage(), app.getAppEntrance());
							MainActivity.getInstance().startActivity(intent); 
						} 
			     	}else{
			     		// An openPath shorter than two characters is treated as not yet unpacked,
			     		// so a toast is shown instead.
			     		if(app.getOpenPath().length()<2){
			     			Toast.makeText(MainActivity.getInstance(), "应用尚未解压完成，请稍候", 1000).show();
			     		}else{
				      		Intent mainIntent = new Intent(MainActivity.getInstance(),BTCWeb.class);
				    		 	// BTCWeb reads its name, title and URL from DataCenter rather than
				    		 	// from intent extras, so these are set before startActivity.
				    		 	DataCenter.getInstance().setFidgetAppName(app.getName());
								DataCenter.getInstance().setFidgetTitle(app.getName());
								DataCenter.getInstance().setFidgetUrl(app.getOpenPath());
			    				MainActivity.getInstance().startActivity(mainIntent);		
			     		}

					}
				}
			}
		});
		
		return convertView;
	}
	/**
	 * Appends to the backing array only; rows change only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void addNewsItem(Map<String,Object> newsitem){
		applist.add(newsitem);
	}

}
