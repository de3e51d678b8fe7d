/*
 * Binds a list of app records to list rows and drives each row's download/open button. Each record
 * is a map whose name, downloadSum, reviewDate, synopsis, iconUrl and id keys fill the row. The
 * button's look comes from the App object that DataCenter's app map holds under the record's id,
 * not from the record, so that map must hold every listed id before the list is drawn. A tap on an
 * App with status "0" marks it "1" and asks HotAppControler for a download path. A tap on an App
 * with status "3" shows an update dialog, installs or launches a native package, or opens a web
 * app in BTCWeb.
 */
package com.brinolin.abc.view.app.appground.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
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
import java.util.List;
import java.util.Map;

public class AppGroundAdapter extends BaseAdapter {
	private Context mContext;
	List<Map<String, Object>> mList;
	BitmapUtils bitmapUtils;
	Map<String, Object> dataMap;

	public AppGroundAdapter(Context ct, List<Map<String, Object>> list,
			BitmapUtils bu) {
		mContext = ct;
		mList = list;
		bitmapUtils = bu;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing here;
		// otherwise the count is the list size.
		return (mList == null || mList.size() == 0) ? 0 : (mList.size());
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up only when no recycled row is offered; a recycled row carries
		// its ViewHolder in its tag, so findViewById runs once per row view rather than on every
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_ground_item, null);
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
			viewHolder.imRight = (ImageView) convertView
					.findViewById(R.id.ivRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> dataMap = mList.get(position);

		// Record values are cast to String, so downloadSum and reviewDate must already be strings
		// in the map.
		viewHolder.tvTitle.setText((String) dataMap.get("name"));
		viewHolder.tvDown.setText((String) dataMap.get("downloadSum"));
		viewHolder.tvNewtime.setText((String) dataMap.get("reviewDate"));
		viewHolder.tvContent.setText((String) dataMap.get("synopsis"));
		// The icon address is a fixed server base followed by the record's iconUrl, and the shared
		// BitmapUtils loads it into the left image.
		String url = "http://ltp.apphost.example/LLBTMPA/"
				+ dataMap.get("iconUrl");
		bitmapUtils.display(viewHolder.imLeft, url);

		// Status: 0 not downloaded, 1 downloading, 2 paused, 3 downloaded
		App app = DataCenter.getInstance().getAppMap()
				.get(String.valueOf(dataMap.get("id")));
		// Rows are recycled, so each branch resets the background and, except for "1", clears any
		// spin left from the row's last use; a status outside these four leaves the recycled
		// button unchanged.
		if (app.getStatus().equals("0")) {
			viewHolder.imRight.clearAnimation();
			viewHolder.imRight.setBackgroundResource(R.drawable.download);
		} else if (app.getStatus().equals("1")) {
			viewHolder.imRight.setBackgroundResource(R.drawable.downloading);
			Animation anim = AnimationUtils.loadAnimation(Main.getInstance(),
					R.anim.myrotate);
			// A linear interpolator keeps the myrotate spin at a constant speed instead of easing
			// in and out.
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

		// A new listener is set on every bind and captures only the position; record and App are
		// read again at click time, so the tap acts on the current status, not the one seen when
		// the row was drawn.
		viewHolder.imRight.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				Map<String, Object> dataMap = mList.get(position);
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
					// The App is changed in place and written back to DataCenter before the path
					// request, so a redraw during the request already shows the downloading icon.
					app.setStatus("1");
					map.put(String.valueOf(dataMap.get("id")), app);
					DataCenter.getInstance().setAppMap(map);
					Map<String, String> map1 = new HashMap<String, String>();
					map1.put("id", String.valueOf(dataMap.get("id")));
					HotAppControler.getInstance().SenqReqForDownloadPath(map1);
				} else if (app.getStatus().equals("3")) {
					// A forced update takes precedence over an optional one; the app is opened
					// only when neither flag is set.
					if (app.isForceUpdate()) {
						Utils.showForceDialog(app, Main.getInstance());
					} else if (app.getUpdate()) {
						Utils.showUpdate(app, Main.getInstance());
					} else {
						// Type "2" is treated as an Android package; any other type is opened as a
						// web page from its open path.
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
							// When the package is not installed, it is installed from the saved
							// installation path; with no path the status goes back to "0" and the
							// page refreshes, so the row offers a download again.
							if (packageInfo == null) {
								if (app.getInstallationPath() != null) {
									Utils.installAPK(new File(app
											.getInstallationPath()), Main
											.getInstance());

								} else {
									Toast toast = Toast.makeText(Main
											.getInstance(),
											"应用已经卸载或安装包已损坏，请重新下载安装！", 1);
									toast.show();
									app.setStatus("0");
									Utils.refreshPage();
								}
							} else {
								PackageManager packageManager = Main
										.getInstance().getPackageManager();
								Intent intent = packageManager
										.getLaunchIntentForPackage(app
												.getAppPackage());
								// getLaunchIntentForPackage gives null when the package has no
								// launcher activity; the App is then reset to "0" just like a
								// missing install.
								if (intent == null) {
									System.out.println("APP not found!");
									Toast toast1 = Toast.makeText(Main
											.getInstance(), "原生应用包有误，请重新上传！",
											1);
									toast1.show();
									app.setStatus("0");
									Utils.refreshPage();
								} else {
									Main.getInstance().startActivity(intent);
								}
							}

						} else {
							// An open path shorter than two characters, e.g. "" or "/", counts as
							// not ready, so the tap only shows a toast.
							if (app.getOpenPath().length() < 2) {
								Toast.makeText(Main.getInstance(), "应用尚未解压完成，请稍候",
										1000).show();
							} else {
								// BTCWeb gets its name, title and URL from DataCenter rather than
								// intent extras, so these setters must run before startActivity.
								Intent intent = new Intent(Main.getInstance(),
										BTCWeb.class);
								DataCenter.getInstance().setFidgetAppName(
										app.getName());
								DataCenter.getInstance().setFidgetTitle(
										app.getName());
								DataCenter.getInstance().setFidgetUrl(
										app.getOpenPath());
								Log.i("urls", app.getOpenPath());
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
	 * Appends to the list the caller passed in; the adapter does not refresh itself here.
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
		ImageView imRight;
	}
}
