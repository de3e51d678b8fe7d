/*
 * Drives the grid of the user's apps, built from a Vector of App, with its last cell used as an
 * "add" tile instead of an app. getView fills each cell with the app's name, its download progress
 * and an icon loaded through BitmapUtils. It also attaches listeners that either request the
 * app-square list or open the app. Type "2" apps are opened as installed packages and the others
 * in BTCWeb through DataCenter fields. A long press sets deleteMode and tags the pressed icon with
 * its position, and the next redraw shows that cell's delete badge. Confirming the delete resets
 * the app in DataCenter, removes it through AppDao and refreshes AppActivity.
 */
package com.brinolin.abc.view.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.AppDao;
import com.brinolin.abc.util.App;
import com.brinolin.abc.view.widget.BTCWeb;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AppAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Because the last position is drawn as the add tile, the list needs one entry after the real
	 * apps; that entry must still be non-null, since getView reads its open path for logging.
	 */
	private Vector<App> applist;
	/**
	 * Set to true by a long press and cleared in getView once the badge is shown on the pressed
	 * cell, or by the delete dialog.
	 */
	private boolean deleteMode = false;
	BitmapUtils bitmapUtils;

	public AppAdapter(Context context, Vector<App> applist,
			BitmapUtils bitmapUtils) {
		this.context = context;
		this.applist = applist;
		this.bitmapUtils = bitmapUtils;

	}

	@Override
	public int getCount() {
		// A null list reports zero cells, so the grid stays empty instead of failing in size().
		if (applist == null || applist.size() == 0) {
			return 0;
		}

		return applist.size();
	}

	@Override
	public Object getItem(int position) {

		return applist.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the item id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Standard holder pattern: a view is inflated and searched once, then recycled views reuse
		// the cached child views from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.appgridview, null);
			// 优化listview的item布局
			viewHolder = new ViewHolder();
			viewHolder.myappImages = (ImageView) convertView
					.findViewById(R.id.gridview_img);
			viewHolder.myappText = (TextView) convertView
					.findViewById(R.id.gridview_text);
			viewHolder.myappImagesdelete = (ImageView) convertView
					.findViewById(R.id.gridview_image_delete);
			viewHolder.pb = (ProgressBar) convertView
					.findViewById(R.id.gridview_img_progressbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final App map = applist.get(position);
		Log.i("App", map.getOpenPath() + "dfdgdghdfh");
		// The last cell gets a fixed drawable and label and no progress bar, and no icon is loaded
		// for it.
		if (position == applist.size() - 1) {

			Log.i("App", position + "position");
			viewHolder.myappImages.setBackgroundResource(R.drawable.zengjia);
			viewHolder.pb.setVisibility(View.GONE);
			viewHolder.myappText.setText("更多");

		} else {

			// A progress of 100 means the download is complete; INVISIBLE keeps the bar's space so
			// the label does not jump. A value such as 40 shows the bar at 40.
			if (applist.get(position).getProgress() == 100) {
				viewHolder.pb.setVisibility(ProgressBar.INVISIBLE);// 不可见，但占用空间
			} else {
				viewHolder.pb.setVisibility(View.VISIBLE);
				viewHolder.pb.setProgress(applist.get(position).getProgress());
			}

			viewHolder.myappText.setText(applist.get(position).getName());
			if (deleteMode) {
				// 长按的图标显示删除按钮
				if (viewHolder.myappImages.getTag() != null
						&& viewHolder.myappImages.getTag().equals(
								position + "")) {
					viewHolder.myappImagesdelete.setVisibility(View.VISIBLE);
					deleteMode = false;
				} else {
					viewHolder.myappImagesdelete.setVisibility(View.INVISIBLE);
				}
			} else {
				viewHolder.myappImagesdelete.setVisibility(View.INVISIBLE);
			}
			// Loads the icon from the app's icon URI into the image view, using the caller's
			// BitmapUtils configuration.
			bitmapUtils.display(viewHolder.myappImages, applist.get(position)
					.getIconURI());
		}
		// 我的应用Gridview
		viewHolder.myappImages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (position == applist.size() - 1) {
					// 点击加号，向服务器请求应用广场应用列表数据，
					Map<String, String> map = new HashMap<String, String>();
					// The add tile asks for the first page of the app square: an empty keyword,
					// starting at record 0, 20 records.
					map.put("keyword", "");
					map.put("channelName", "iPhone");
					map.put("startPosition", "0");
					map.put("numberOfRecords", "20");
					map.put("branchId", "0");
					map.put("sortType", "0");
					AppControler.getInstance().sendReqAppGroundList(map);

				} else {
					if (applist.get(position) != null) {
						// Apps that are still downloading only get a toast.
						if (applist.get(position).getProgress() != 100) {
							Toast.makeText(MainActivity.getInstance(),
									"应用尚未下载完成，请稍等。", 1000).show();
						} else if (applist.get(position).getType()
								.equals("2")) {
							// Type "2" apps are installed packages: a NameNotFoundException from
							// the package manager is turned into null, which leads to a
							// not-installed toast.
							PackageInfo packageInfo;
							try {
								packageInfo = MainActivity
										.getInstance()
										.getPackageManager()
										.getPackageInfo(
												applist.get(position)
														.getAppPackage(), 0);

							} catch (PackageManager.NameNotFoundException e) {
								packageInfo = null;
								e.printStackTrace();
							}
							if (packageInfo == null) {
								// 您尚未安装
								Toast.makeText(MainActivity.getInstance(),
										"您尚未安装", 1000).show();
							} else {
								// 您已安装
								Intent intent = new Intent();

								// setClassName takes a package name and a class name. Both the
								// package and the entrance class come from the app.
								intent.setClassName(applist.get(position).getAppPackage(), applist.get(position).getAppEntrance());
								MainActivity.getInstance().startActivity(intent);
								 

							}

						} else {
							// Other types open in BTCWeb; an open path shorter than 2 characters
							// is taken to mean the app is not unpacked yet.
							if (applist.get(position).getOpenPath().length() < 2) {
								Toast.makeText(MainActivity.getInstance(),
										"应用尚未解压完成，请稍候", 1000).show();

							} else {
								// 点击事件改变标题名字

								Intent mainIntent = new Intent(
										MainActivity.getInstance(),
										BTCWeb.class);

								// BTCWeb receives its name, title and URL through the DataCenter
								// singleton rather than intent extras, so these must be set before
								// startActivity.
								DataCenter.getInstance().setFidgetAppName(
										applist.get(position).getName());
								DataCenter.getInstance().setFidgetTitle(
										applist.get(position).getName());
								DataCenter.getInstance().setFidgetUrl(
										applist.get(position).getOpenPath());
								MainActivity.getInstance().startActivity(
										mainIntent);
							}
						}
					}
				}
			}
		});
		viewHolder.myappImages.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				set(true);
				// Stores the position as a string so that getView can match this icon against it;
				// notifyDataSetChanged then redraws the grid to show the badge.
				v.setTag(position + "");
				
				notifyDataSetChanged();
				// Returning true consumes the long press, so the click listener does not run
				// when the finger lifts.
				return true;
			}
		});
		viewHolder.myappImagesdelete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage("您是否确定删除" + "\""
								+ applist.get(position).getName() + "\"?");
						// The positive slot carries the cancel action and only dismisses the
						// dialog; the negative slot performs the deletion.
						builder.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("删除",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											int which) {
										set(false);
										Map<String, App> maps = DataCenter
												.getInstance().getAppMap();
										App app = applist.get(position);
										// Status "0" with progress 0 marks the app as not
										// downloaded in the shared map, which AppDetailActivity
										// shows as the download state; the app is then removed
										// from the database and AppActivity rebuilds its list.
										app.setStatus("0");
										app.setProgress(0);
										maps.put(
												applist.get(position).getId(),
												app);
										DataCenter.getInstance().setAppMap(maps);
										// 删除一个应用程序status置为0
										AppDao.getInstance().deleteOneApp(applist.get(position));
										AppActivity.getInstance().update();
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});

		return convertView;

	}

	static class ViewHolder {
		ImageView myappImages;
		TextView myappText;
		ImageView myappImagesdelete;
		ProgressBar pb;
	}

	/**
	 * Only changes the flag; callers must trigger the redraw themselves.
	 */
	public void set(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}
}
