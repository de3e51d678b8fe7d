/*
 * Binds each entry of a fastjson array of app records to a list row showing name, download count,
 * review date, synopsis and an icon loaded through the shared BitmapUtils. The right-hand image of
 * each row shows the download status of the App found by the record's "id" in DataCenter's app
 * map, and it spins while the status is "1". Tapping that image looks up the record and App again
 * at click time. At status "0" it starts a download request through HotAppControler. At status "3"
 * it shows an update dialog, launches or installs an Android package, or opens the app's web path
 * in BTCWeb. The adapter holds the array it was given, not a copy, so additions show once
 * notifyDataSetChanged runs.
 */
package com.brinolin.abc.view.app.hotapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.widget.BTCWeb;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class HotAppAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Same array object the caller passed in, so changes made by the caller or by addNewsItem are
	 * read directly by getCount and getView.
	 */
	JSONArray hList;
	private BitmapUtils bitmaputils;
	public HotAppAdapter(Context mContext, JSONArray list,BitmapUtils bit) {
		this.mContext = mContext;
		hList = list;
		bitmaputils = bit;
	}

	@Override
	public int getCount() {
		return hList.size();
	}

	@Override
	public Object getItem(int position) {
		return hList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they are not stable across insertions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in its tag, which skips the findViewById
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_ground_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvDown = (TextView) convertView.findViewById(R.id.tv_down);
			viewHolder.tvNewtime = (TextView) convertView.findViewById(R.id.tv_dsc_time);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.imLeft =(ImageView) convertView.findViewById(R.id.ivLeft);
			viewHolder.imRight =(ImageView) convertView.findViewById(R.id.ivRight);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each entry must be a map whose display values are Strings or null, since they are cast
		// before being set as text.
		Map<String, Object> dataMap = (Map<String, Object>) hList.get(position);
		viewHolder.tvTitle.setText(((String) (dataMap.get("name"))));
		viewHolder.tvDown.setText(((String) (dataMap.get("downloadSum"))));
		viewHolder.tvNewtime.setText(((String)(dataMap.get("reviewDate"))));
		viewHolder.tvContent.setText(((String)(dataMap.get("synopsis"))));
		String url = "http://app.example/LLBTMPA/"+dataMap.get("iconUrl");
		bitmaputils.display(viewHolder.imLeft, url);
		Map<String, App> app1 =DataCenter.getInstance().getAppMap();
		// The id is turned into a string key, so a numeric id 12 looks up "12". The map must hold
		// an App for every listed id, because its status is read right away.
		App  app =  app1.get(String.valueOf(dataMap.get("id")));
		
		// status: 0 not downloaded, 1 downloading, 2 paused, 3 downloaded
		if (app.getStatus().equals("0")) {

			// Recycled rows may still be spinning from an earlier downloading row, so the
			// animation is cleared for every non-downloading status.
			viewHolder.imRight.clearAnimation();
			viewHolder.imRight.setBackgroundResource(R.drawable.download);
		} else if (app.getStatus().equals("1")) {
			viewHolder.imRight.setBackgroundResource(R.drawable.downloading);
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.myrotate);
			LinearInterpolator lir = new LinearInterpolator();
			anim.setInterpolator(lir);
			viewHolder.imRight.startAnimation(anim);
		} else if (app.getStatus().equals("2")) {
			viewHolder.imRight.clearAnimation();
			viewHolder.imRight.setBackgroundResource(R.drawable.pause);
		} else if (app.getStatus().equals("3")) {

			viewHolder.imRight.clearAnimation();
			viewHolder.imRight.setBackgroundResource(R.drawable.downloaded);
		}
		// The listener is replaced on every bind so that it captures the row's current position.
		viewHolder.imRight.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// The record and App are read again here instead of using the ones from bind time,
				// so a status change made after the row was drawn is honoured.
				Map<String, Object> dataMap = (Map<String, Object>) hList
						.get(position);
				Map<String, App> app1 =DataCenter.getInstance().getAppMap();
				App  app =  app1.get(String.valueOf(dataMap.get("id")));
				if (app.getStatus().equals("0")) {

					Map<String, App> map =DataCenter.getInstance().getAppMap();
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.downloading);
					Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.myrotate);
					LinearInterpolator lir = new LinearInterpolator();
					anim.setInterpolator(lir);
					v.startAnimation(anim);
					// Marking the App "1" before the request means a second tap no longer matches
					// "0" and does not send a duplicate download request.
					app.setStatus("1");
					map.put(String.valueOf(dataMap.get("id")), app);
					DataCenter.getInstance().setAppMap(map);
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("id", String.valueOf(dataMap.get("id")));
					HotAppControler.getInstance().SenqReqForDownloadPath(map1);
				}else if(app.getStatus().equals("3")){
					// A forced update takes precedence over an optional update, and either one
					// stops the app from opening.
					if (app.isForceUpdate()) {
						Utils.showForceDialog(app, Main.getInstance());
					}else {
					if(app.getUpdate()){
					Utils.showUpdate(app, Main.getInstance());
					}
					else{
						// Type "2" is handled as an installed Android package, and every other
						// type as a web app opened by path.
						if (app.getType().equals("2")) {
							// 原生
				      	  PackageInfo packageInfo = null;    
				      	  try {    
				      		  // getPackageInfo throws NameNotFoundException when the package is
				      		  // not installed, and that case is turned into null.
				      		  packageInfo = Main.getInstance().getPackageManager().getPackageInfo(app.getAppPackage(), 0);    
				      	  } catch (PackageManager.NameNotFoundException e) {    
				      	      packageInfo = null;    
				      	      e.printStackTrace();    
				      	  }    
				      	  if(packageInfo  == null){ 
				      		// If the package is not installed, the saved APK is installed when a
				      		// path is recorded. Otherwise the App falls back to status "0" and the
				      		// page is refreshed so the row offers a download again.
				      		if (app.getInstallationPath()!=null) {
				  				Utils.installAPK(new File(app.getInstallationPath()), Main.getInstance());
							}else {
								Toast.makeText(Main.getInstance(), "应用已经卸载或安装包已损坏，请重新下载安装！", Toast.LENGTH_LONG)
								.show();
								app.setStatus("0");
								Utils.refreshPage();
								
							}
	  
				      	  } else{
				      		  
				      		PackageManager packageManager = Main.getInstance().getPackageManager();  
				            // getLaunchIntentForPackage returns null when the package has no
				            // launchable activity. That case is also reset to status "0".
				            Intent intent =packageManager.getLaunchIntentForPackage(app.getAppPackage());  
				            if (intent == null){  
				                System.out.println("APP not found!");  
				                Toast.makeText(Main.getInstance(), "原生应用包有误，请重新上传！", Toast.LENGTH_LONG).show();
								app.setStatus("0");
								Utils.refreshPage();
				            }else {
				            	 Main.getInstance().startActivity(intent);
							}
				      	  }
						} else {
				          // An open path shorter than two characters counts as not yet unpacked. A
				          // real path is stored in DataCenter with the app name before BTCWeb
				          // starts.
				          if(app.getOpenPath().length()<2){
				          Toast.makeText (mContext, "应用尚未解压完成，请稍候",1000).show();
				          }else {
				        	  Intent mainIntent = new Intent( mContext, BTCWeb.class);
				        	  DataCenter.getInstance().setFidgetAppName(app.getName());
				        	  DataCenter.getInstance().setFidgetTitle(app.getName());
				        	  DataCenter.getInstance().setFidgetUrl(app.getOpenPath());
				        	  mContext.startActivity(mainIntent);
				          }
						}
				}}
			}
			}
		});
		return convertView;
	}
	/**
	 * Caches the child views of one inflated row.
	 */
	static class ViewHolder{
		TextView tvTitle;
		TextView tvDown;
		TextView tvNewtime;
		TextView tvContent;
		ImageView imLeft;
		ImageView imRight;
	}
	/**
	 * Appends to the shared array without notifying, so the caller must call notifyDataSetChanged
	 * for the list to redraw.
	 */
	public void addNewsItem(Map<String, Object> newsitem) {
		hList.add(newsitem);
	}
}
