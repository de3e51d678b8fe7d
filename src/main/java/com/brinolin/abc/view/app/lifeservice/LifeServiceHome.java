/*
 * A single shared view that inflates a page of five clickable rows plus a version label, and sets
 * up a sliding menu and ShareSDK. It also copies a bundled image to the cache on a worker thread
 * for sharing. Row clicks open other activities, start a share (first fetching share settings when
 * DataCenter has none), or request update info. backResult turns the update reply into one of
 * three dialogs. Accepting an update runs downFile, which streams the APK to external storage on a
 * worker thread and checks its package name and signatures against the installed app. It then
 * posts down, which launches the installer, or error back through handler.
 */
package com.brinolin.abc.view.app.lifeservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyAppControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.myapp.AboutCLient;
import com.brinolin.abc.view.app.myapp.FeedBack;
import com.brinolin.abc.view.app.myapp.MyHelp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public class LifeServiceHome extends ShowView implements View.OnClickListener{
	private Activity mAct;
	/**
	 * Singleton holder: the constructor is private, so getInstance is the only way to obtain the
	 * view.
	 */
	private static LifeServiceHome lsh;
	private RelativeLayout rel;
	private RelativeLayout rel2;
	private RelativeLayout rel3;
	private RelativeLayout rel4;
	private RelativeLayout rel5;
	private ProgressBar pb;
	private TextView tvVision;
	Map<String, Object> list;
	String vission;
	Boolean forup;
	Boolean hasup;
	String url;
	ProgressDialog pBar;
	/**
	 * Loop flags for the download: finished is set true when a download starts and false in its
	 * finally block. While paused is true the loop polls every 500 ms without reading.
	 */
	private boolean finished = true;
	private boolean paused = false;
	private Handler handler = new Handler();
	private SlidingMenu menu;
	/**
	 * Cached share image path, written from the worker thread in initImagePath; it becomes null if
	 * the copy fails.
	 */
	public static String TEST_IMAGE;
	private static final String FILE_NAME = "/pic_2014sf.jpg";
	private LifeServiceHome() {
	}
	public static LifeServiceHome getInstance(){
		if(lsh == null){
			lsh = new LifeServiceHome();
		}
		return lsh;
	}
	@Override
	public View loadView(Object o) {
		View v = LayoutInflater.from(Main.getInstance()).inflate(R.layout.web,
				null);
		// mAct must be set before menu(), because the sliding menu and the ShareSDK initialisation
		// both use it.
		mAct = DataCenter.getInstance().getAct();
		menu();
		pb = (ProgressBar)v.findViewById(R.id.pbr);
		rel = (RelativeLayout)v.findViewById(R.id.rel);
		rel.setOnClickListener(this);
		rel2 = (RelativeLayout)v.findViewById(R.id.rel2);
		rel2.setOnClickListener(this);
		rel3 = (RelativeLayout)v.findViewById(R.id.r3);
		rel3.setOnClickListener(this);
		rel4 = (RelativeLayout)v.findViewById(R.id.r4);
		rel4.setOnClickListener(this);
		rel5 = (RelativeLayout)v.findViewById(R.id.r5);
		rel5.setOnClickListener(this);
		tvVision = (TextView)v.findViewById(R.id.tvVision);
		tvVision.setText(ConstantGloble.VERSION);
		return v;
	}
	/**
	 * Fills a share dialog with fixed title, links, site and location, plus the given text. A
	 * platform is set only when one is passed. It reads the context from menu, so loadView must
	 * have run first.
	 */
	public void showShare(boolean silent, String platform,String sharetext) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, menu.getContext().getString(R.string.app_name));
		oks.setAddress("");
		oks.setTitle(menu.getContext().getString(R.string.evenote_title));
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText(sharetext);
		oks.setImageUrl("http://images.example/share/icon.png");
		oks.setUrl("http://www.sharesdk.cn");
		oks.setComment(menu.getContext().getString(R.string.share));
		oks.setSite(menu.getContext().getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		oks.setVenueName("E购天街");
		oks.setLatitude(23.056082F);
		oks.setLongitude(113.38571F);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(menu.getContext());
	}
	private void menu() {
		// 配置滑动菜单
		menu = new SlidingMenu(mAct);
		menu.setMenuItemBackground(R.color.sliding_menu_item_down,
				R.color.sliding_menu_item_release);
		menu.setMenuBackground(R.color.sliding_menu_background);
		// Converts a 44 dp title bar height into pixels for this device.
		menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(mAct, 44));
		menu.setBodyBackground(R.color.sliding_menu_body_background);
		menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
		menu.setMenuDivider(R.drawable.sliding_menu_sep);
		menu.setAdapter(new MainAdapter(menu));
		ShareSDK.initSDK(mAct);
		// Decoding and writing the image run off the calling thread.
		new Thread() {
			@Override
			public void run() {
				initImagePath();
			}
		}.start();
	}
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(mAct, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// The JPEG is written only once; an existing file is reused. A failed save or any
			// Throwable leaves TEST_IMAGE null.
			if (!file.exists()) {
				Bitmap pic = BitmapFactory.decodeResource(Main.getInstance().getResources(),
						R.drawable.pic);
				file.createNewFile();
				if (!Utils.saveJpeg(pic, file)) {
					TEST_IMAGE = null;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}
	/**
	 * what 1 triggers a menu item and what 2 shows a toast built from arg1; both return false.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: { // 显示菜单
			menu.triggerItem(1, 1);
		}
			break;
		case 2: { // 显示获得奖励的提示
			String text = getString(R.string.receive_rewards, msg.arg1);
			Toast.makeText(mAct, text, Toast.LENGTH_SHORT).show();
		}
			break;

		}
		return false;
	}
	/**
	 * Maps action codes to names. Codes 3, 4 and any value not listed map to "UNKNOWN".
	 */
	public static String actionToString(int action) {
		String ret;
		switch (action) {
		case 1:
			ret = "ACTION_AUTHORIZING";
			break;
		case 2:
			ret = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 5:
			ret = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 6:
			ret = "ACTION_FOLLOWING_USER";
			break;
		case 7:
			ret = "ACTION_TIMELINE";
			break;
		case 8:
			ret = "ACTION_USER_INFOR";
			break;
		case 9:
			ret = "ACTION_SHARE";
			break;
		default:
			ret = "UNKNOWN";
			break;
		}
		return ret;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rel:
			Intent i = new Intent(mAct,AboutCLient.class);
			mAct.startActivity(i);
			break;
		case R.id.r3:
			Intent m = new Intent(mAct,FeedBack.class);
			mAct.startActivity(m);
			break;
		case R.id.r4:
			// Marks the share type as "6", then shares at once from the cached result or requests
			// the share settings first.
			DataCenter.getInstance().setDefferentshare("6");
			JSONArray shareresult = DataCenter.getInstance().getShareresult();
			if(shareresult == null){
				ShopControler.getInstance().setAct(Main.getInstance());
				ShopControler.getInstance().sendShareAddress();
			}else{
				shareresult();
			}	
			
			break;
		case R.id.r5:
			Intent n = new Intent(mAct,MyHelp.class);
			mAct.startActivity(n);
			break;
		case R.id.rel2:
			// The spinner pb stays visible until backResult or back hides it; the request carries
			// the product code and current version.
			DataCenter.getInstance().setUpdateFrom(true);
			pb.setVisibility(View.VISIBLE);
			Map<String,String> param = new HashMap<String,String>();
			param.put("product", "BOCMPCA");
			param.put("version",ConstantGloble.VERSION);
			MyAppControler.getInstance().SenqRedlientUpdateInfo(param);
			break;
		}
	}
	/**
	 * Reads the update reply stored in DataCenter. hasUpdate must be present, and isForcedUpdate
	 * too when hasUpdate is true, because comparing a null Boolean to a boolean throws when
	 * unboxed.
	 */
	public void backResult() {
		pb.setVisibility(View.GONE);
		list = DataCenter.getInstance().getUpDateList();
		vission = (String) list.get("version");
		forup = (Boolean) list.get("isForcedUpdate");
		hasup = (Boolean) list.get("hasUpdate");
		url = (String) list.get("url");

		if (hasup == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mAct)
					.setTitle("您的客户端已是最新版本")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									pb.setVisibility(View.GONE);
								}
							}).setCancelable(false);
			builder.show();
		} else {
			// On a forced update, declining finishes the host activity; the optional branch below
			// only closes the dialog.
			if (forup == true) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mAct)
						.setTitle("客户端有最新版本，您是否要下载更新")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// pBar must exist before downFile, since downFile shows it
										// and error and down cancel it.
										pBar = new ProgressDialog(mAct);
										// 设置标题
										pBar.setTitle("正在下载");
										// 设置提示信息
										pBar.setMessage("请稍候...");
										// 设置
										// 进度条不明确的
										pBar.setCancelable(false);
										pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										Log.i("lst", url);
										downFile(url);
										tvVision
												.setText(ConstantGloble.VERSION);
									}
								}).setNegativeButton("退出",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										pb.setVisibility(View.GONE);
										mAct.finish();
									}
								}).setCancelable(false);
				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mAct)
						.setTitle("客户端有最新版本，您是否要下载更新")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										pBar = new ProgressDialog(mAct);
										// 设置标题
										pBar.setTitle("正在下载");
										// 设置提示信息
										pBar.setMessage("请稍候...");
										// 设置
										// 进度条不明确的
										pBar.setCancelable(false);
										pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										Log.i("lst", url);
										downFile(url);
										tvVision
												.setText(ConstantGloble.VERSION);
									}
								}).setNegativeButton("暂不更新",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).setCancelable(false);
				builder.show();
			}
		}

	}

	/**
	 * Streams the file in 10 KB chunks, sleeping 10 ms between them. It stops at end of stream or
	 * once the byte count equals the content length. With a length of 25600, reads of 10240, 10240
	 * and 5120 stop at exactly 25600; a length of -1 ends only at end of stream.
	 */
	void downFile(final String apkUrl) {
		pBar.show();// 显示进度条
		finished = true;

		new Thread() {
			public void run() {
				HttpURLConnection httpURLConnection = null;
				InputStream inputStream = null;
				RandomAccessFile outputStream = null;
				try {
					URL url = new URL(apkUrl);
					httpURLConnection = (HttpURLConnection) url.openConnection();

					httpURLConnection.setAllowUserInteraction(true);
					int startPosition = 0;

					int length = httpURLConnection.getContentLength();
					Log.d("debug", "getContentLength:" + length + "");
					System.out.println("getContentLength:" + length + "");
					inputStream = httpURLConnection.getInputStream();
					String apkVersionName = "/bocmbca.apk";
					String newFilename = Environment
							.getExternalStorageDirectory() + apkVersionName;
					File file = new File(newFilename);
					// An old file is deleted here; opening the RandomAccessFile in "rw" mode below
					// creates the file again.
					if (file.exists()) {
						file.delete();
					} else {
						file.createNewFile();
					}

					outputStream = new RandomAccessFile(file, "rw");
					outputStream.seek(startPosition);
					// 缓冲区，一次读取10KB
					byte[] buffer = new byte[1024 * 10];
					int offset = 0;
					int curSize = startPosition;
					Log.d("debug", "buf" + buffer.length);
					while (finished) {
						if (!paused) {
							offset = inputStream.read(buffer);

							if (offset == -1) {
								break;
							}
							outputStream.write(buffer, 0, offset);
							curSize += offset;
							if (curSize == length) {
								break;
							} else {
								Thread.sleep(10);
							}
						} else {
							Thread.sleep(500);
						}
					}
					inputStream.close();
					outputStream.close();
					httpURLConnection.disconnect();
					// The file is kept and installed only if it matches the installed app's
					// package and signatures; otherwise it is deleted.
					if (isSameSignedPackage(file)) {
						down();
					} else {
						file.delete();
						error();
					}
				} catch (Exception e) {
					// 下载失败时关闭进度条并提示
					e.printStackTrace();
					error();
				} finally {
					// Runs on success and on failure; the streams are closed again here only when
					// the input stream was opened.
					finished = false;
					if (inputStream != null) {
						try {
							inputStream.close();
							if (outputStream != null) { // 不要忘记关闭这两个流
								outputStream.close();
							}
							if (httpURLConnection != null) {
								httpURLConnection.disconnect();// 关闭连接
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

			}
		}.start();

	}

	/**
	 * Returns false if the archive cannot be parsed, has no signatures, has a different package
	 * name, or the installed package is not found. Otherwise Arrays.equals compares the two
	 * signature arrays element by element, in order.
	 */
	private boolean isSameSignedPackage(File apkFile) {
		try {
			PackageManager pm = mAct.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !mAct.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mAct.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Posting through handler runs the dialog and toast calls on the thread that created this
	 * view, not on the download thread.
	 */
	void error() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				Toast.makeText(mAct, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Stores the new version in the global constant and the label before the installer opens.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				ConstantGloble.VERSION = (String) list.get("version");
				tvVision.setText(ConstantGloble.VERSION);
				update();
			}
		});
	}

	/**
	 * Opens the downloaded file with ACTION_VIEW and the APK MIME type so that the system
	 * installer handles it.
	 */
	void update() {
		String apkVersionName = "/bocmbca.apk";
		String fileName = Environment.getExternalStorageDirectory()
				+ apkVersionName;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(fileName);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}	
	/**
	 * Shows the same "already up to date" dialog as backResult's first branch.
	 */
	public void back() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct)
				.setTitle("您的客户端已是最新版本").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								pb.setVisibility(View.GONE);
							}
						}).setCancelable(false);
		builder.show();
	}
	/**
	 * Opens one share dialog for each entry whose shareid is "5", using its msg as the text. No
	 * match opens nothing, and several matches open several dialogs.
	 */
	public void shareresult() { // 显示分享内容
		JSONArray result = DataCenter.getInstance().getShareresult();
		if(result != null){
			for(int j = 0; j < result.size();j++){
				JSONObject jo = (JSONObject) result.get(j);		
				String shareid = String.valueOf(jo.get("shareid"));
				if(shareid.equals("5")){
					String msg = String.valueOf(jo.get("msg"));
					String text = msg;
					showShare(false, null,text);
				}
			}
		}

	}

}
