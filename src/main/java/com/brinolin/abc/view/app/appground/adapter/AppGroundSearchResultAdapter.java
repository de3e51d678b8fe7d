/*
 * Binds search results, held in a fastjson JSONArray of maps with the same keys as the main app
 * list, to rows, and drives each row's download/open button. The button state again comes from the
 * App stored in DataCenter under the record's id, and a tap is evaluated against that App's status
 * at click time. This list differs from the main one in four ways: its button is a Button, it
 * builds its own BitmapUtils, its update dialogs are hosted by AppGroundSearchResult, and a native
 * app is launched by an explicit package and entrance class.
 */
package com.brinolin.abc.view.app.appground.adapter;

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
import android.widget.Button;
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
import com.brinolin.abc.view.app.appground.AppGroundSearchResult;
import com.brinolin.abc.view.widget.BTCWeb;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;

public class AppGroundSearchResultAdapter extends BaseAdapter {
	private Context mContext;
	JSONArray mList;
	BitmapUtils bitmapUtils;
	Map<String, Object> dataMap;

	public AppGroundSearchResultAdapter(Context mContext, JSONArray mList1) {
		this.mContext = mContext;
		this.mList = mList1;
		// The BitmapUtils is built from the given context for this adapter alone, so the search
		// list does not share an image loader with its caller.
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_ground_search_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tvDown = (TextView) convertView
					.findViewById(R.id.tv_down);
			viewHolder.tvNewtime = (TextView) convertView
					.findViewById(R.id.tv_dsc_time);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.imLeft = (ImageView) convertView
					.findViewById(R.id.ivLeft);
			// ivRight is cast to Button, so the search item layout must declare that view as a
			// Button or a subclass of it.
			viewHolder.imRight = (Button) convertView
					.findViewById(R.id.ivRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each JSONArray element is cast unchecked to a map; an element of another type fails with
		// ClassCastException at this line.
		Map<String, Object> dataMap = (Map<String, Object>) mList.get(position);

		viewHolder.tvTitle.setText((String) dataMap.get("name"));
		viewHolder.tvDown.setText((String) dataMap.get("downloadSum"));
		viewHolder.tvNewtime.setText((String) dataMap.get("reviewDate"));
		viewHolder.tvContent.setText((String) dataMap.get("synopsis"));
		String url = "http://ltp.apphost.example/LLBTMPA/"
				+ dataMap.get("iconUrl");
		bitmapUtils.display(viewHolder.imLeft, url);

		// Status: 0 not downloaded, 1 downloading, 2 paused, 3 downloaded
		App app = DataCenter.getInstance().getAppMap()
				.get(String.valueOf(dataMap.get("id")));
		// Recycled rows keep their previous background and spin, so each branch sets the icon
		// again and, except for "1", stops any running animation.
		if (app.getStatus().equals("0")) {
			viewHolder.imRight.clearAnimation();
			viewHolder.imRight.setBackgroundResource(R.drawable.download);
		} else if (app.getStatus().equals("1")) {
			viewHolder.imRight.setBackgroundResource(R.drawable.downloading);
			Animation anim = AnimationUtils.loadAnimation(Main.getInstance(),
					R.anim.myrotate);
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

		viewHolder.imRight.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				// The element is read again at click time because only the position is captured
				// when the row is bound.
				Map<String, Object> dataMap = (Map<String, Object>) mList
						.get(position);
				App app = DataCenter.getInstance().getAppMap()
						.get(String.valueOf(dataMap.get("id")));
				if (app.getStatus().equals("0")) {

					Map<String, App> map = DataCenter.getInstance().getAppMap();
					v.setBackgroundResource(0);
					v.setBackgroundResource(R.drawable.downloading);
					Animation anim = AnimationUtils.loadAnimation(
							Main.getInstance(), R.anim.myrotate);
					LinearInterpolator lir = new LinearInterpolator();
					anim.setInterpolator(lir);
					v.startAnimation(anim);
					// The status change is stored in DataCenter before the download path is
					// requested, so the row stays on the spinning icon while the request runs.
					app.setStatus("1");
					map.put(String.valueOf(dataMap.get("id")), app);
					DataCenter.getInstance().setAppMap(map);
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("id", String.valueOf(dataMap.get("id")));
					HotAppControler.getInstance().SenqReqForDownloadPath(map1);
				} else if (app.getStatus().equals("3")) {

					// 打开：移动页面的应用启动
					// 判断原生应用是否安装
					if (app.isForceUpdate()) {
						// The update dialogs are hosted by the search result screen, while
						// launching still goes through Main.
						Utils.showForceDialog(app,
								AppGroundSearchResult.getInstance());
					} else if (app.getUpdate()) {
						Utils.showUpdate(app,
								AppGroundSearchResult.getInstance());
					} else {
						if (app.getType().equals("2")) {
							PackageInfo packageInfo = null;
							try {
								packageInfo = Main
										.getInstance()
										.getPackageManager()
										.getPackageInfo(app.getAppPackage(), 0);

							} catch (PackageManager.NameNotFoundException e) {
								packageInfo = null;
								e.printStackTrace();
							}
							// Unlike the main list, a missing package here only shows a toast;
							// status stays "3" and nothing is installed.
							if (packageInfo == null) {
								Toast toast = Toast.makeText(Main.getInstance(),
										"您尚未安装", 1000);
								toast.show();
							} else {
								Intent intent = new Intent();
								// The launch names the component explicitly, so both the package
								// and the entrance class must be set on the App and match an
								// installed activity.
								intent.setClassName(app.getAppPackage(), app.getAppEntrance());
								Main.getInstance().startActivity(intent);
							}

						} else {
							// An open path under two characters is taken as still being prepared,
							// so the tap only shows a toast.
							if (app.getOpenPath().length() < 2) {
								Toast.makeText(Main.getInstance(), "应用尚未解压完成，请稍候",
										1000).show();
							} else {
								// The web view reads its name, title and URL from DataCenter, so
								// they are set before the activity starts.
								Intent intent = new Intent(Main.getInstance(),
										BTCWeb.class);
								DataCenter.getInstance().setFidgetAppName(
										app.getName());
								DataCenter.getInstance().setFidgetTitle(
										app.getName());
								DataCenter.getInstance().setFidgetUrl(
										app.getOpenPath());
								Main.getInstance().startActivity(intent);
							}

						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Adds to the JSONArray given to the constructor; the adapter does not refresh itself here.
	 */
	public void addNewsItem(Map<String, Object> newsitem) {
		mList.add(newsitem);
	}

	static class ViewHolder {
		TextView tvTitle;
		TextView tvDown;
		TextView tvNewtime;
		TextView tvContent;
		ImageView imLeft;
		Button imRight;
	}
}
