/*
 * Settings screen that connects a back button and four rows to actions: the about screen, the
 * feedback screen, sharing the app through a one-key share panel, and a check for a newer client.
 * onCreate builds a sliding share menu. A worker thread then writes a share image to the cache and
 * posts message 1 to handleMessage. The update check sends the product code and version to
 * MyAppControler, and backResult later reads the reply map from DataCenter and picks a dialog.
 * Accepting a download runs downFile on a worker thread, which reports through handler to down,
 * which opens the installer, or to error.
 */
package com.brinolin.abc.view.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.controler.MyAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.myapp.AboutCLient;
import com.brinolin.abc.view.app.myapp.FeedBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public class MyWeb extends Activity implements View.OnClickListener, Handler.Callback {
	/** 分享用图片的本地路径 */
	public static String TEST_IMAGE;
	private Button btnBack;
	private ProgressBar pb;
	private RelativeLayout rel;
	private RelativeLayout rel2;
	private RelativeLayout rel3;
	private RelativeLayout rel4;
	private SlidingMenu menu;
	private TextView tvVision;
	/**
	 * Overwritten on each onCreate and never cleared here, so getInstance returns the most
	 * recently created screen.
	 */
	private static MyWeb instance;

	public static MyWeb getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.web);
		// menu() must run before anything calls showShare, because showShare takes its context
		// from the menu.
		this.menu();
		pb = (ProgressBar) findViewById(R.id.pbr);// 进度条
		btnBack = (Button) findViewById(R.id.btn_back);// 返回键
		btnBack.setOnClickListener(this);
		rel = (RelativeLayout) findViewById(R.id.rel);// 关于客户端
		rel.setOnClickListener(this);
		rel2 = (RelativeLayout) findViewById(R.id.rel2);// 版本检查
		rel2.setOnClickListener(this);
		rel3 = (RelativeLayout) findViewById(R.id.r3);// 意见反馈
		rel3.setOnClickListener(this);
		rel4 = (RelativeLayout) findViewById(R.id.r4);// 推荐给朋友
		rel4.setOnClickListener(this);
		tvVision = (TextView) findViewById(R.id.tvVision);// 版本号
		// The label starts from ConstantGloble.VERSION; down later replaces both the constant and
		// this label after a download.
		tvVision.setText(ConstantGloble.VERSION);

	}

	/** 启动微博分享复制 */
	public void showShare(boolean silent, String platform) {
		// A fresh share request is built on every call with the text, the cached local image, a
		// network image and the links; silent chooses direct sharing, and a null platform leaves
		// the platform to the user.
		OnekeyShare oks = new OnekeyShare();
		oks.setText("hi,我正在使用示例应用示例应用，贴心服务, 一触即达。你也一起来吧。http://share.example/app_server/");
		// TEST_IMAGE can still be null here if the image thread has not set it yet or failed to
		// write it.
		oks.setImagePath(TEST_IMAGE); // 图片的本地路径

		oks.setImageUrl("http://share.example/images/icon.png");// 网络图片的url
		oks.setUrl("http://www.sharesdk.cn");
		oks.setFilePath(TEST_IMAGE);
		oks.setSiteUrl("http://sharesdk.cn");

		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// The panel uses the sliding menu's context, so menu must already be built.
		oks.show(menu.getContext());

	}

	/**
	 * 分享复制列表
	 */
	private void menu() {
		// ------------------ 初始化菜单------------------------------
		menu = new SlidingMenu(this);
		// 菜单项按下和松开时的背景
		menu.setMenuItemBackground(R.color.sliding_menu_item_down, R.color.sliding_menu_item_release);
		menu.setMenuBackground(R.color.sliding_menu_background);// 设置菜单背景
		// The title height is 44 dp converted to pixels for the current screen density.
		menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(this, 44));
		menu.setBodyBackground(R.color.sliding_menu_body_background);// 设置正文背景
		menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
		menu.setMenuDivider(R.drawable.sliding_menu_sep);

		menu.setAdapter(new MainAdapter(menu));

		// The SDK is initialised on the UI thread before the worker thread below starts.
		ShareSDK.initSDK(this);
		// Image decoding and file writing stay off the UI thread; only afterwards does the worker
		// send message 1, delayed by 100 ms, to handleMessage through UIHandler.
		new Thread() {
			@Override
			public void run() {
				initImagePath();
				UIHandler.sendEmptyMessageDelayed(1, 100, MyWeb.this);
			}
		}.start();
	}

	/** 把分享用的图片写入缓存目录 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			// The image is written only when this file is absent, so later launches reuse the
			// cached copy.
			TEST_IMAGE = cachePath + "/pic_2014sf.jpg";
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.pic);
				file.createNewFile();
				// A failed save clears TEST_IMAGE so showShare gets null instead of a path.
				if (!Utils.saveJpeg(pic, file)) {
					TEST_IMAGE = null;
				}
			}
		} catch (Throwable t) {
			// Any Throwable during setup also leaves TEST_IMAGE null.
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/**
	 * Message 1 triggers menu item (1, 1) once the share image step is done, message 2 shows a
	 * reward toast formatted with arg1, and other codes are ignored; every case returns false.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			menu.triggerItem(1, 1);
		}
			break;
		case 2: {// 获得奖励
			String text = getString(R.string.receive_rewards, msg.arg1);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		}
		return false;
	}

	/**
	 * Maps a share action code to a name: 9 gives ACTION_SHARE, while 3, 4 and any other unlisted
	 * value give UNKNOWN.
	 */
	public static String actionToString(int action) {
		String name = "UNKNOWN";
		switch (action) {
		case 1:
			name = "ACTION_AUTHORIZING";
			break;
		case 2:
			name = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 5:
			name = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 6:
			name = "ACTION_FOLLOWING_USER";
			break;
		case 7:
			name = "ACTION_TIMELINE";
			break;
		case 8:
			name = "ACTION_USER_INFOR";
			break;
		case 9:
			name = "ACTION_SHARE";
			break;
		default:
			break;
		}
		return name;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// There is no else after this branch, but no later branch matches btn_back, so only finish
		// runs.
		if (id == R.id.btn_back) {
			MyWeb.this.finish();
		}
		if (id == R.id.rel) {
			Intent it = new Intent(MyWeb.this, AboutCLient.class);
			startActivity(it);
		} else if (id == R.id.r3) {
			Intent it = new Intent(MyWeb.this, FeedBack.class);
			startActivity(it);
		} else if (id == R.id.r4) {
			showShare(false, null);
		} else if (id == R.id.rel2) {
			// The check is marked as user-started in DataCenter before the request is sent; the
			// spinner stays visible until backResult or back hides it.
			DataCenter.getInstance().setUpdateFrom(true);
			pb.setVisibility(View.VISIBLE);
			Map<String, String> map = new HashMap<String, String>();
			map.put("product", "BOCMPCA");
			map.put("version", ConstantGloble.VERSION);
			MyAppControler.getInstance().SenqRedlientUpdateInfo(map);
		}
	}

	/**
	 * These fields are filled by backResult from the update map; url is read by the download
	 * dialogs and vission becomes the shown version after a download.
	 */
	String vission;
	Boolean forup;
	Boolean hasup;
	String url;
	Map<String, Object> list;
	/**
	 * pBar is created when the user accepts a download, shown by downFile and cancelled by down or
	 * error.
	 */
	ProgressDialog pBar;

	/**
	 * 处理服务器返回数据
	 */
	public void backResult() {
		pb.setVisibility(View.GONE);
		// A missing hasUpdate or isForcedUpdate entry is null and fails when unboxed in the checks
		// below.
		list = DataCenter.getInstance().getUpDateList();
		vission = (String) list.get("version");
		forup = (Boolean) list.get("isForcedUpdate");
		hasup = (Boolean) list.get("hasUpdate");
		url = (String) list.get("url");

		// There are three outcomes: no update gives a notice, a forced update offers download or
		// exit, and an optional update offers download or later; no dialog can be cancelled, so
		// the user must press a button.
		if (!hasup) {
			new AlertDialog.Builder(this)
					.setTitle("您的客户端已是最新版本")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							pb.setVisibility(View.GONE);

						}
					}).setCancelable(false).show();
		} else {
			if (forup) {
				new AlertDialog.Builder(this).setTitle("客户端有最新版本，您是否要下载更新").setPositiveButton("是", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The progress dialog is only built here; downFile shows it, so pBar must
						// exist before downFile is called.
						pBar = new ProgressDialog(MyWeb.this);
						pBar.setTitle("正在下载");
						pBar.setMessage("请稍候...");
						pBar.setCancelable(false);
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

						Log.i("lst", url);
						downFile(url);
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						pb.setVisibility(View.GONE);
						MyWeb.this.finish();
						// Declining a forced update finishes this screen and also kills the whole
						// process.
						android.os.Process.killProcess(android.os.Process.myPid());

					}
				}).setCancelable(false).show();
			} else {
				new AlertDialog.Builder(this).setTitle("客户端有最新版本，您是否要下载更新").setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						pBar = new ProgressDialog(MyWeb.this);
						pBar.setTitle("正在下载");
						pBar.setMessage("请稍候...");
						pBar.setCancelable(false);
						pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

						Log.i("lst", url);
						downFile(url);
					}
				}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining an optional update only closes the dialog.
						dialog.dismiss();
					}
				}).setCancelable(false).show();

			}
		}

	}

	/**
	 * 在后台线程下载安装包
	 * 
	 * @param url
	 *            下载地址
	 */
	void downFile(final String url) {
		// finished is the loop flag of the download thread; it is set true before the thread
		// starts, and the thread's finally resets it to false.
		finished = true;
		pBar.show();
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				RandomAccessFile threadfile = null;
				InputStream inStream = null;
				try {

					URL urlCon = new URL(url);
					conn = (HttpURLConnection) urlCon.openConnection();
					conn.setAllowUserInteraction(true);
					// The length is -1 when the server sends none, and then the loop ends only at
					// end of stream.
					int length = conn.getContentLength();
					Log.d("debug", "getContentLength:" + length);
					System.out.println("getContentLength:" + length);
					inStream = conn.getInputStream();

					// The package goes to a fixed path on external storage, the same path update
					// hands to the installer.
					String FilePathUrl = Environment.getExternalStorageDirectory() + "/bocmbca.apk";
					File myTempFile = new File(FilePathUrl);
					if (!myTempFile.exists()) {
						myTempFile.createNewFile();
					} else {
						myTempFile.delete();
					}
					threadfile = new RandomAccessFile(myTempFile, "rw");
					long filesum = 0;
					threadfile.seek(filesum);

					int size = 10240; // buf的大小
					int curSize;
					byte[] buf = new byte[size];
					curSize = 0;
					Log.d("debug", "buf" + buf.length);
					// Data is copied in reads of at most 10240 bytes, waiting in 500 ms steps
					// while paused is true and 10 ms between reads; the loop stops at end of
					// stream or when the total equals length. For example, a 25000-byte package
					// takes three full reads of 10240, 10240 and 4520 bytes.
					while (finished) {
						while (paused)
							Thread.sleep(500);
						size = inStream.read(buf);
						if (size == -1)
							break;

						threadfile.write(buf, 0, size); // 写入文件
						curSize = curSize + size;

						if (curSize == length)
							break;
						Thread.sleep(10);
					}
					inStream.close();
					threadfile.close();
					conn.disconnect();
					// down is reached only after the file is closed, so the installer gets the
					// complete package.
					down();

				} catch (Exception e) {
					// 下载失败时关闭进度框
					Log.e("debug", "download failed", e);
					// Any exception, including an interrupted sleep, goes to error instead of
					// down.
					error();
				} finally {
					// Closing again here covers the error path; on success the streams were
					// already closed above.
					finished = false;
					try {
						if (inStream != null)
							inStream.close();
						if (threadfile != null)
							threadfile.close();
						if (conn != null)
							conn.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	private boolean finished = true;
	private boolean paused = false;

	void error() {
		// error and down post to handler, which was created with this activity on the UI thread,
		// because the download thread must not touch dialogs or views.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pBar.cancel();
				Toast.makeText(MyWeb.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private Handler handler = new Handler();

	void down() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				pBar.cancel();
				// The global version and the label take the server's version before the installer
				// starts.
				ConstantGloble.VERSION = vission;
				tvVision.setText(ConstantGloble.VERSION);
				update();
			}
		});
	}

	// 安装最新版本
	void update() {
		// This path must match the one downFile writes; the file URI is sent with the package MIME
		// type so the system installer handles it.
		String apkPath = "/bocmbca.apk";
		String FilePathUrl = Environment.getExternalStorageDirectory() + apkPath;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(FilePathUrl)), "application/vnd.android.package-archive");
		startActivity(intent);

	}

	// 检测到是最新版本
	public void back() {

		// This shows the same no-update notice as backResult, and pressing OK hides the spinner.
		new AlertDialog.Builder(this).setTitle("您的客户端已是最新版本").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				pb.setVisibility(View.GONE);
			}
		}).setCancelable(false).show();
	}

	@Override
	protected void onResume() {
		// HotAppControler gets this activity each time the screen resumes.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}

}
