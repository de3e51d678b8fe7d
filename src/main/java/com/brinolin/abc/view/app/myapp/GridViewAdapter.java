/*
 * Backs a grid of the user's apps. Each cell shows an icon, name and download progress, and the
 * last position is always an "add" cell. Tapping an app cell either reports a pending download,
 * runs a forced or optional update, launches an installed native package, or opens a web app in
 * BTCWeb through DataCenter fields. A long press turns on delete mode for every cell. The delete
 * badge confirms, then resets the app in DataCenter's app map, removes it from AppDao and the
 * per-branch downloading lists, and reloads the view.
 */
package com.brinolin.abc.view.app.myapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.MyAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.AppDao;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.AsyncBitmapLoader1;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.widget.BTCWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Shared by all cells. set() changes it and redraws, so the badges appear or hide together.
	 */
	private boolean deleteMode = false;// 标识
	private AsyncBitmapLoader1 asyncImageLoader;
	private List<App> app;

	public GridViewAdapter(Context context, List<App> data) {
		mContext = context;
		app = data;
		asyncImageLoader = new AsyncBitmapLoader1();
	}

	@Override
	@SuppressLint("ShowToast")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated cell and cached in its tag. Recycled cells reuse
		// the holder, so each bind must set every visibility it depends on.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_menu, null);
			viewHolder = new ViewHolder();
			viewHolder.myappImages = (ImageView) convertView
					.findViewById(R.id.item_image);
			viewHolder.myappImagesdelete = (ImageView) convertView
					.findViewById(R.id.item_image_delete);
			viewHolder.pb = (ProgressBar) convertView
					.findViewById(R.id.item_image_progressbar);
			viewHolder.myappText = (TextView) convertView
					.findViewById(R.id.item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The last list element is shown as the add cell, not as an app. With an empty list
		// getCount is 0, so this method is never reached.
		if (position != app.size() - 1) {
			// Progress 100 counts as finished and hides the bar. Any other value, such as 40, is
			// drawn on the bar.
			if (((App) app.get(position)).getProgress() == 100) {
				viewHolder.pb.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.pb.setVisibility(View.VISIBLE);
				viewHolder.pb.setProgress(((App) app.get(position))
						.getProgress());
			}
			viewHolder.myappText.setText(((App) app.get(position)).getName());
			if (deleteMode) {
				viewHolder.myappImagesdelete.setVisibility(View.VISIBLE);
			} else {
				viewHolder.myappImagesdelete.setVisibility(View.INVISIBLE);
			}
			// loadBitmap may return an image at once. If it returns null, the placeholder is
			// shown, and the callback sets the image on the view it is given.
			Bitmap bitmap = asyncImageLoader.loadBitmap(viewHolder.myappImages,
					((App) app.get(position)).getIconURI(),
					new AsyncBitmapLoader1.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bitmap == null) {
				viewHolder.myappImages.setImageResource(R.drawable.default_chart);
			} else {
				viewHolder.myappImages.setImageBitmap(bitmap);
			}
		} else {// 列表最后一个位置的设置和动作（添加）
			viewHolder.myappText.setText("");
			viewHolder.myappImages.setImageResource(R.drawable.add);
			viewHolder.pb.setVisibility(View.INVISIBLE);
		}
		// The listener captures this bind's position. Rebinding a recycled cell replaces the
		// listener, so taps follow the current position.
		viewHolder.myappImages.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(View v) {
				if (position == app.size() - 1) {
					Main.getInstance().setButton(0);
					DataCenter.getInstance().setAppload(false);
					DataCenter.getInstance().setAppgroundMore(false);
					AppGroundControler.getInstance().loadView(0, null);
				} else {
					if (app.get(position) != null) {
						// Checks run in order: unfinished download, forced update, optional
						// update, then open. For example, an app at 100 with forceUpdate false and
						// update true goes to showUpdate.
						if (((App) app.get(position)).getProgress() != 100) {
							Toast.makeText(Main.getInstance(), "应用尚未下载完成，请稍等。", 1000).show();
						} else if (((App) app.get(position)).isForceUpdate()) {
							Utils.showForceDialog((App) app.get(position),
									Main.getInstance());

						} else if (((App) app.get(position)).getUpdate()) {
							Utils.showUpdate((App) app.get(position),
									Main.getInstance());
						} else {
							// For type "2", getPackageInfo throws NameNotFoundException when the
							// package is missing. That case is caught and reported as not
							// installed.
							if (((App) app.get(position)).getType().equals("2")) {// 原生应用
								PackageInfo packageInfo = null;
								try {
									packageInfo = Main
											.getInstance()
											.getPackageManager()
											.getPackageInfo(
													app.get(position)
															.getAppPackage(), 0);

								} catch (PackageManager.NameNotFoundException e) {
									packageInfo = null;
									e.printStackTrace();
								}
								if (packageInfo == null) {
									Toast.makeText(Main.getInstance(), "您尚未安装",
											1000).show();
								} else {
									Intent intent = new Intent();
									// Builds an explicit component from the stored package and
									// entrance class name.
									intent.setClassName(app.get(position).getAppPackage(),
											app.get(position).getAppEntrance());
									Main.getInstance().startActivity(intent);
								}
							} else {
								// An openPath shorter than 2 characters, such as "", is treated as
								// not yet unpacked.
								if (((App) app.get(position)).getOpenPath().length() < 2) {
									Toast.makeText(Main.getInstance(), "应用尚未解压完成，请稍候",
											1000).show();
								} else {
									Intent intent = new Intent(Main
											.getInstance(), BTCWeb.class);
									// BTCWeb gets its name, title and URL from DataCenter fields
									// set before startActivity, not from Intent extras.
									DataCenter.getInstance().setFidgetAppName(
											((App) app.get(position)).getName());
									DataCenter.getInstance().setFidgetTitle(
											((App) app.get(position)).getName());
									DataCenter.getInstance().setFidgetUrl(
											((App) app.get(position))
													.getOpenPath());
									Main.getInstance().startActivity(intent);
								}
							}
						}
					}
				}
			}
		});
		// A long press on any icon turns on delete mode for the whole grid.
		viewHolder.myappImages.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				set(true);
				// Returning true consumes the long press, so the tap handler does not run when
				// the finger lifts.
				return true;
			}
		});
		viewHolder.myappImagesdelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setMessage("您是否确定删除\"" + app.get(position).getName()
						+ "\"?");
				// The positive button only dismisses. Deletion runs from the negative button.
				dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The app's status becomes "0" and its progress 0 in the map keyed by id.
						// Then delete mode ends and the AppDao row is deleted.
						Map<String, App> map = (Map<String, App>) DataCenter.getInstance().getAppMap();
						((App)app.get(position)).setStatus("0");
						((App)app.get(position)).setProgress(0);
						map.put(((App)app.get(position)).getId(), ((App)app.get(position)));
						DataCenter.getInstance().setAppMap(map);
						set(false);
						AppDao.getInstance().deleteOneApp(app.get(position));
						List<String> list = ((App) app.get(position))
								.getBranchNameList();
						// Without a branch list, names come from splitting getAllbranch on commas,
						// so "a,b" gives ["a", "b"]. If both are null, the list stays empty and
						// nothing is removed.
						if (list == null) {
							list = new ArrayList<String>();
							if (((App) app.get(position)).getAllbranch() != null) {
								String[] branch = ((App) app.get(position))
										.getAllbranch().split(",");
								for (String branchName : branch) {
									list.add(branchName);
								}
							}
						}
						Map<String, List<App>> map1 = (Map<String, List<App>>) DataCenter
								.getInstance().downloadingmap;
						// Every branch name must be a key in downloadingmap, because get is used
						// without a null check.
						for (int i = 0; i < list.size(); i++) {
							DataCenter.getInstance()
									.downloadingmap.get(list.get(i)).remove(app.get(position));
						}
						// After removal, view 2 is reloaded through MyAppControler and the page is
						// refreshed.
						MyAppControler.getInstance().loadView(2, null);
						Utils.refreshPage();
						dialog.dismiss();
					}
				});
				dialog.create().show();
			}
		});
		return convertView;
	}

	/**
	 * notifyDataSetChanged reruns getView, which shows or hides each delete badge from the new
	 * mode.
	 */
	public void set(boolean mode) {
		this.deleteMode = mode;
		notifyDataSetChanged();
	}

	/**
	 * 提示删除成功
	 * 
	 * @param name
	 *            应用名称
	 */
	public void deleteConfirm(final String name) {
		// Shows a one-button dialog naming the deleted app. Confirming only dismisses it.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder.setMessage("成功删除\"" + name + "\"！");
		dialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = dialogBuilder.create();
		alert.show();
	}

	@Override
	public int getCount() {
		// A null list gives no cells. Otherwise the count includes the trailing add cell.
		return app == null ? 0 : app.size();
	}

	@Override
	public Object getItem(int position) {
		return app.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are removed.
		return position;
	}

	static class ViewHolder {
		ImageView myappImages, myappImagesdelete;
		TextView myappText;
		ProgressBar pb;
	}
}
