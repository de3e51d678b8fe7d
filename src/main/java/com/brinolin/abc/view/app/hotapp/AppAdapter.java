/*
 * Binds each JSON map in hList to a list row showing its name, branch and synopsis text, an icon
 * loaded in the background, and a right-side button whose look follows the matching App's download
 * status in DataCenter. The list calls getView for each visible position. Rows are reused through
 * ViewHolder tags, and status is read fresh from DataCenter's app map using the row's "id".
 * Clicking the button on an app with status "0" starts a download and asks HotAppControler for the
 * download path. On a finished app ("3") the click instead opens an update dialog, launches or
 * installs a native app, or opens a web view. The adapter keeps the caller's hList reference, so
 * addNewsItem changes what getCount reports.
 */
package com.brinolin.abc.view.app.hotapp;

import android.annotation.SuppressLint;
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
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.AsyncBitmapLoader1;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.widget.BTCWeb;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ShowToast")
public class AppAdapter extends BaseAdapter {
	private AsyncBitmapLoader1 asyncImageLoader;
	JSONArray hList;
	private Context mContext; 

	public AppAdapter(Context c, JSONArray hList) {
		this.mContext = c;
		this.hList = hList;
		asyncImageLoader = new AsyncBitmapLoader1();
	}
	
	public int getCount() {
		return hList.size();
	}

	public Object getItem(int position) {
		
		return hList.get(position);
	}

	/**
	 * The row id is just the position, so ids shift if items are inserted before a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only for a freshly inflated row; a recycled row carries its
		// ViewHolder in its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_ground_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.imLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
			viewHolder.imRight = (ImageView) convertView.findViewById(R.id.ivRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		@SuppressWarnings("unchecked")
		final Map<String, Object> dataMap = (Map<String, Object>) hList.get(position);
		viewHolder.tvTitle.setText((String)dataMap.get("name"));
		viewHolder.tvLocation.setText((String)dataMap.get("branchsAB"));
		viewHolder.tvContent.setText((String)dataMap.get("synopsis"));
		
		// The stored iconUrl is a path relative to a fixed server base.
		String url="http://ltp.example/LLBTMPA/"+dataMap.get("iconUrl");
		// A null return means no bitmap is ready yet, so the default chart image is shown; the
		// callback sets the image on the passed ImageView once it arrives.
		Bitmap bitmap = asyncImageLoader.loadBitmap(viewHolder.imLeft, url,new AsyncBitmapLoader1.ImageCallBack() {
            @Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);  
            }
        });  
        if(bitmap == null){   
            viewHolder.imLeft.setImageResource(R.drawable.default_chart);  
        }else{  
        	viewHolder.imLeft.setImageBitmap(bitmap);
        }
		
        
        // Status lives in DataCenter, not in hList, so the row reflects download progress that is
        // updated elsewhere.
        App app = DataCenter.getInstance().getAppMap().get(String.valueOf(dataMap.get("id")));
        
        //判断状态
        if(app.getStatus().equals("0")){//待下载
        	// Every branch except downloading clears the animation, because a recycled row may
        	// still be spinning from the item it showed before.
        	viewHolder.imRight.clearAnimation();
        	viewHolder.imRight.setBackgroundResource(R.drawable.download);
        }else if (app.getStatus().equals("1")) {//下载中
        	viewHolder.imRight.setBackgroundResource(R.drawable.downloading);
			// The linear interpolator keeps the rotation at a constant speed instead of easing in
			// and out.
			Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.myrotate);
			LinearInterpolator lir = new LinearInterpolator();
			anim.setInterpolator(lir);
			viewHolder.imRight.startAnimation(anim);
		}else  if(app.getStatus().equals("2")){//暂停
			viewHolder.imRight.clearAnimation();
			viewHolder.imRight.setBackgroundResource(R.drawable.pause);
        }
		else if(app.getStatus().equals("3")){//完成
			viewHolder.imRight.clearAnimation();
			viewHolder.imRight.setBackgroundResource(R.drawable.downloaded);
		}
        
        // A new listener is set on every bind so it captures the current position; it rereads the
        // map and App at click time because the status may have changed since binding.
        viewHolder.imRight.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				@SuppressWarnings("unchecked")
				Map<String, Object> dataMap = (Map<String, Object>) hList.get(position);
				App app = DataCenter.getInstance().getAppMap().get(String.valueOf(dataMap.get("id")));
				//下载
				if(app.getStatus().equals("0")){
		        	//获取下载地址
		        	Map<String, App> map = DataCenter.getInstance().getAppMap();
		        	v.setBackgroundResource(0);
		        	v.setBackgroundResource(R.drawable.downloading);
		        	Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.myrotate);
					LinearInterpolator lir = new LinearInterpolator();
					anim.setInterpolator(lir);
					v.startAnimation(anim);
		        	// Setting status "1" and writing the App back before sending the request means
		        	// a re-bind already shows the spinning state; the request carries only the id.
		        	app.setStatus("1");
		        	map.put(String.valueOf(dataMap.get("id")), app);
		        	DataCenter.getInstance().setAppMap(map);
		        	Map<String, String> map1 = new HashMap<String, String>();
		    		map1.put("id", String.valueOf(dataMap.get("id")));
		        	HotAppControler.getInstance().SenqReqForDownloadPath(map1);
		        }
				//完成，启动应用
				else if(app.getStatus().equals("3")){
					//强制升级，弹出升级界面
					if(app.isForceUpdate()){
						// Forced updates take priority, then optional updates, so an app that
						// needs an update is never launched directly from this branch.
						Utils.showForceDialog(app, Main.getInstance());
						
					}
					//非强制升级，弹出非强制升级界面
					else if(app.getUpdate()){
						Utils.showUpdate(app, Main.getInstance());
					}
					
					//原生应用，启动
					else if(app.getType().equals("2")){
						PackageInfo packageInfo = null;
						try {
							// getPackageInfo throws when the package is not installed; the
							// exception is caught, packageInfo stays null, and the install branch
							// runs.
							packageInfo = Main.getInstance().getPackageManager().getPackageInfo(app.getAppPackage(), 0);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						
						//如果为空，则根据Installationpath的路径安装
						if(packageInfo == null){
							if(app.getInstallationPath() != null){
								Utils.installAPK(new File(app.getInstallationPath()), Main.getInstance());
							}else{
								// With neither an installed package nor an install path, the
								// status drops back to "0" and the page refreshes, so the row
								// offers a fresh download.
								Toast.makeText(Main.getInstance(), "应用已经卸载或安装包已损坏，请重新下载安装！", Toast.LENGTH_LONG).show();
								app.setStatus("0");
								
								Utils.refreshPage();
							}
						}
						//如果不为空，则开启相应的应用
						else{
							PackageManager packageManager = Main.getInstance().getPackageManager();
							// An installed package can lack a launcher activity; the intent is
							// then null and the app is reset to downloadable.
							Intent intent = packageManager.getLaunchIntentForPackage(app.getAppPackage());
							if(intent == null){
								System.out.println("APP not found!");
								Toast.makeText(Main.getInstance(), "原生应用包有误，请重新上传！", Toast.LENGTH_LONG).show();
								app.setStatus("0");
								Utils.refreshPage();
							}else{
								Main.getInstance().startActivity(intent);
							}
						}
					}
					//未解压完成前，不能打开
					else{
						// An open path shorter than two characters is treated as not yet unpacked.
						if(app.getOpenPath().length()<2){
							Toast.makeText(mContext, "应用尚未解压完成，请稍候", 1000).show();
						}else{
							// The web view reads its name, title and URL from DataCenter rather
							// than from intent extras, so these setters must run before
							// startActivity.
							Intent mainIntent = new Intent(mContext,BTCWeb.class);
							DataCenter.getInstance().setFidgetAppName(app.getName());
							DataCenter.getInstance().setFidgetTitle(app.getName());
							DataCenter.getInstance().setFidgetUrl(app.getOpenPath());
							mContext.startActivity(mainIntent);
						}
					
					}
				}
				
			}
		});
		
		return convertView;
	}

	/**
	 * This appends to the shared list; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void addNewsItem(Map<String, Object> newsitem) {  
        hList.add(newsitem);  
    }
	
	
	/**
	 * Holds one row's child views and is stored as that row's tag.
	 */
	static class ViewHolder {
		TextView tvTitle;
		TextView tvLocation;
		TextView tvContent;
		ImageView imLeft;
		ImageView imRight;

	}
	
	
}
