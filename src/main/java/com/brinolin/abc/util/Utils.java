/*
 * Static helpers for list layout, input checks, file cleanup and saving, and the app update
 * dialogs. Several of them read or change shared state held by the DataCenter singleton. Others
 * call screen singletons through getInstance, so those screens must exist when the helpers run.
 */
package com.brinolin.abc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.AppDao;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.appground.AppGroundHome;
import com.brinolin.abc.view.app.appground.AppGroundSearchResult;
import com.brinolin.abc.view.app.hotapp.AppDetailsActivity1;
import com.brinolin.abc.view.app.hotapp.HotAppHome;
import com.brinolin.abc.view.widget.BTCWeb;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * Builds every row through the adapter and measures it with measure(0, 0), which leaves width
	 * and height unspecified, then adds one divider between each pair of rows; e.g. three 50 px
	 * rows with 2 px dividers give 150 + 2 * 2 = 154.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listview) {
		ListAdapter listadapter = listview.getAdapter();
		// Without an adapter there is nothing to measure, so the layout is left as it is.
		if (null == listadapter) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listadapter.getCount(); i++) {
			View listItem = listadapter.getView(i, null, listview);
			if (null != listItem) {
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = totalHeight + (listview.getDividerHeight() * (listadapter.getCount() - 1));
		listview.setLayoutParams(params);
	}

	/**
	 * Codes 3 and 4, and any other unlisted value, give "UNKNOWN".
	 */
	public static String actionToString(int statusCode) {
		switch (statusCode) {
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 1:
			return "ACTION_AUTHORIZING";
		case 7:
			return "ACTION_TIMELINE";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		default:
			return "UNKNOWN";
		}
	}

	public static boolean isMobile(String mobile) {
		// The whole input must match a prefix from 13, 14, 15 or 18 with the listed third
		// characters (15 excludes 4), then exactly 8 digits; e.g. "13812345678" matches and
		// "15412345678" does not.
		Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	public static void refreshPage() {
		// The first three screens are called without a null check, so they must exist; the details
		// screen is refreshed only when its instance is there.
		AppGroundHome.getInstance().dataChange();
		HotAppHome.getInstance().dataChange();
		AppGroundSearchResult.getInstance().dataChange();
		if (AppDetailsActivity1.getInstance() != null) {
			AppDetailsActivity1.getInstance().getOk();
		}
	}

	/**
	 * Deletes every file under path, descending into subfolders, but leaves the folders
	 * themselves; returns true only if at least one subfolder was met, and false for a missing
	 * path or a plain file.
	 */
	public static boolean delAllFile(String path) {
		boolean flag = false;
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			// Avoids a doubled separator when path already ends with one.
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
				flag = true;
			}
		}
		return flag;
	}

	public static void showForceDialog(final App app) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setTitle("该应用强制更新，您是否要下载更新");
		builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("id", app.getId());
			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Not cancelable, so the back key does not close it; only a button does.
		builder.setCancelable(false);
		builder.show();
	}

	public static void showUpdate(final App app) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getInstance());
		builder.setTitle("该应用强制更新，您是否要下载更新");
		builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("id", app.getId());
			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The DataCenter fields are set before BTCWeb is started, so the app's name, title
				// and open path are in place when it opens.
				Intent mainIntent = new Intent(MainActivity.getInstance(), BTCWeb.class);
				DataCenter.getInstance().setFidgetAppName(app.getName());
				DataCenter.getInstance().setFidgetTitle(app.getName());
				DataCenter.getInstance().setFidgetUrl(app.getOpenPath());
				MainActivity.getInstance().startActivity(mainIntent);
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Records time under id in the group's map, creating that map on first use; a repeated id
	 * overwrites the earlier time.
	 */
	public static void addallstatic(String group, String id, String time) {
		if (DataCenter.getInstance().getStaticmap().get(group) == null) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			DataCenter.getInstance().getStaticmap().put(group, hashmap);
		}
		HashMap<String, String> map = (HashMap<String, String>) DataCenter.getInstance().getStaticmap().get(group);
		map.put(id, time);
	}

	public static void showForceDialog(final App app, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("该应用强制更新，您是否要下载更新");
		builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("id", app.getId());
				// Requests the download path for this app id through HotAppControler.
				HotAppControler.getInstance().SenqReqForDownloadPath(paramsMap);
			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	public static void showUpdate(final App app, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("该应用强制更新，您是否要下载更新");
		builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map<String, App> appMap =DataCenter.getInstance().getAppMap();
				// Marks the app as status "1" at progress 0 and puts it back into the shared app
				// map before its database row is removed.
				app.setStatus("1");
				app.setProgress(0);
				appMap.put(app.getId(), app);
				DataCenter.getInstance().setAppMap(appMap);
				AppDao.getInstance().deleteOneApp(app);
				List<String> branchNameList = app.getBranchNameList();
				// Without a branch list, one is built from the comma-separated allbranch string,
				// e.g. "a,b" gives [a, b]; with neither, the list stays empty and nothing is
				// removed.
				if (branchNameList == null) {
					branchNameList = new ArrayList<String>();
					if (app.getAllbranch() != null) {
						String[] branchName = app.getAllbranch().split(",");
						for (String name : branchName) {
							branchNameList.add(name);
						}
					}
				}
				Map<String, List<App>> map = DataCenter.getInstance().downloadingmap;
				for (int i=0;i<branchNameList.size();i++) {
					// Every branch name must have a list in downloadingmap, since get is used here
					// without a null check.
					DataCenter.getInstance().downloadingmap.get(branchNameList.get(i)).remove(app);
				}
				// Screens are refreshed after the maps change and before the download request is
				// sent.
				refreshPage();
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("id", app.getId());
				HotAppControler.getInstance().SenqReqForDownloadPath(paramsMap);
			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Unlike showUpdate(App), this starts BTCWeb from Main rather than from
				// MainActivity.
				Intent mainIntent = new Intent(Main.getInstance(), BTCWeb.class);
				DataCenter.getInstance().setFidgetAppName(app.getName());
				DataCenter.getInstance().setFidgetTitle(app.getName());
				DataCenter.getInstance().setFidgetUrl(app.getOpenPath());
				Main.getInstance().startActivity(mainIntent);
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	// 分组下对应键的计数加一，不存在时记为1
	public static void addstatic(String group, String id) {
		if (DataCenter.getInstance().getStaticmap().get(group) == null) {
			HashMap<String, String> hashmap = new HashMap<String, String>();
			DataCenter.getInstance().getStaticmap().put(group, hashmap);
		}
		if (((HashMap<String, String>) DataCenter.getInstance().getStaticmap().get(group)).get(id) != null) {
			String value = ((HashMap<String, String>) DataCenter.getInstance().getStaticmap().get(group)).get(id);
			// Integer.valueOf needs a numeric count; e.g. "4" becomes "5", and a non-number throws
			// NumberFormatException.
			int count = Integer.valueOf(value);
			count = count + 1;
			String countStr = String.valueOf(count);
			((HashMap<String, String>) DataCenter.getInstance().getStaticmap().get(group)).put(id, countStr);
		} else {
			((HashMap<String, String>) DataCenter.getInstance().getStaticmap().get(group)).put(id, "1");
		}
	}
	
	public static void installAPK(File file,Activity act) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The new-task flag starts the installer in its own task; the file is passed as a file
            // URI with the APK MIME type.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            act.startActivity(intent);
    }

	/**
	 * Writes pic into file as a JPEG at quality 100. When that fails the file is removed, so a
	 * later start writes it again instead of sharing a broken one, and false is returned.
	 */
	public static boolean saveJpeg(Bitmap pic, File file) throws IOException {
		boolean ok = false;
		try {
			// If opening the stream throws, ok stays false, the outer finally deletes the file and
			// the exception propagates.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				ok = pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// ok is set before flush and close, so if either of them throws after a successful
				// compress, the file is kept and the exception still propagates.
				fos.flush();
			} finally {
				fos.close();
			}
		} finally {
			if (!ok) {
				file.delete();
			}
		}
		return ok;
	}

	/** Closes c if it is there, ignoring a failure to close. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				// Only IOException is swallowed; any other exception from close still propagates.
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
