/*
 * Runs the settings screen: a back button, links to the feedback and about screens, a dialog that
 * offers to call the support number, and a version check. The version button sends the product and
 * the current version through HomeControler with this activity attached, and backResult turns the
 * update map stored in DataCenter into one of three dialogs (no update, forced update, optional
 * update). Accepting an update shows pBar and downloads the package on a background thread to a
 * fixed file in external storage. When the download ends, down() and error() post back through
 * handler to close pBar, and down() then records the new version and opens the package installer.
 * The fields url, msg, list and pBar carry state from backResult through the button handlers into
 * the download callbacks.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.load.LoadingActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置中心
 * 
 */
public class MySetActivity extends Activity implements View.OnClickListener{
	/**
	 * Static handle to the live activity; onCreate stores it, and onDestroy clears it only while
	 * it still points to this instance, so a newer instance is not wiped out.
	 */
	private static MySetActivity myset;	//获取实例
	private Button bufanhui;			//返回按钮
	private RelativeLayout reladvice,relabout,relaiphone,relaversion;	//意见反馈、关于、客服电话、软件版本
	/**
	 * The download thread reads paused and finished: while paused is true it sleeps in 500 ms
	 * steps, downFile sets finished true before starting, and the finally block sets it false;
	 * isgetVersion is set true by backResult and startAct.
	 */
	private boolean isgetVersion = false,paused = false,finished = true;
	/**
	 * Created with the activity on the main thread, so the Runnables posted by error() and down()
	 * run there and may touch pBar and start activities.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Returns the instance stored by onCreate; the dialogs below use it as their Context and take
	 * its WindowManager for sizing.
	 */
	public static MySetActivity getIntance(){
		if(myset == null){
			myset = new MySetActivity();
		}
		return myset;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset);
		myset = this;
		bufanhui = (Button)findViewById(R.id.myset_fanhui);
		bufanhui.setOnClickListener(this);
		reladvice = (RelativeLayout)findViewById(R.id.myset_advice);
		reladvice.setOnClickListener(this);
		relabout = (RelativeLayout)findViewById(R.id.myset_about);
		relabout.setOnClickListener(this);
		relaiphone = (RelativeLayout)findViewById(R.id.myset_phone);
		relaiphone.setOnClickListener(this);
		relaversion = (RelativeLayout)findViewById(R.id.myset_banben);
		relaversion.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		if(myset == this){
			myset = null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.myset_fanhui){
			finish();	//销毁当前Activity
		}else if(v.getId() == R.id.myset_advice){
			Intent intent = new Intent();
			intent.setClass(MySetActivity.this, AdviceActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.myset_about){
			Intent intent = new Intent();
			intent.setClass(MySetActivity.this, AboutActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.myset_phone){
			// The dialog is sized to 70% of the display width, for example 1080 px gives
			// (int)(1080 * 0.7) = 756 px, and a touch outside does not close it.
			final Dialog dialog = new Dialog(MySetActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
			dialog.setContentView(R.layout.publicdialog);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCanceledOnTouchOutside(false);
			Window dialogWindow = dialog.getWindow();
			WindowManager m = getIntance().getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			p.width = (int) (d.getWidth() * 0.7); // 宽度设置		
			dialogWindow.setAttributes(p);
			
			TextView content = (TextView) dialog.findViewById(R.id.publicdialog_title);
			// The shown text and the tel: URI on the call button hold the same digits, so a change
			// to one must be made to the other as well.
			content.setText("4000-000-000");
			Button ok = (Button)dialog.findViewById(R.id.publicdialog_OKBT);
			Button no = (Button)dialog.findViewById(R.id.publicdialog_NOBT);
			ok.setText("呼叫");
			no.setText("取消");
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The CALL action dials at once instead of opening the dialer, which needs the
					// CALL_PHONE permission; the dialog is dismissed after the call is started.
					Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else if(v.getId() == R.id.myset_banben){
			// Before sending, the update flag in DataCenter is set false; setAct hands this
			// activity to the controller, then the request carries product "ANDROID" and
			// ConstantGloble.VERSION.
			DataCenter.getInstance().setUpdateFrom(false);
			Map<String, String> map = new HashMap<String, String>();
			map.put("product", "ANDROID");
			map.put("version", ConstantGloble.VERSION);
			HomeControler.getInstance().setAct(MySetActivity.this);
			HomeControler.getInstance().sendAppVersion(map);
		
		}
	}
	/**
	 * 版本更新
	 */
	String url,msg,vission;
	Boolean forup,hasup;
	Map<String,Object> list;
	
	/**
	 * Reads the update map from DataCenter and does nothing more if it is null. Branch order
	 * matters: hasUpdate false gives the info dialog, otherwise isForcedUpdate true gives the
	 * forced dialog with one button, otherwise the optional dialog with OK and Cancel. For
	 * example, hasUpdate true and isForcedUpdate false lead to the optional dialog.
	 */
	public void backResult() {
		isgetVersion = true;
			list = DataCenter.getInstance().getUpDateList();
			if (list != null) {
				// String.valueOf turns a missing key into the text "null", which is why the OK
				// handlers compare url with "null" as well as with "".
				vission = String.valueOf(list.get("version"));
				forup = (Boolean) list.get("isForcedUpdate");		//是否强制更新
				hasup = (Boolean) list.get("hasUpdate");			//是否有新版本
				url = String.valueOf(list.get("url"));
				msg = String.valueOf(list.get("msg"));
				if (!hasup) {
					final Dialog dialog = new Dialog(getIntance());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
					dialog.setContentView(R.layout.updatenoversion);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					dialog.setCanceledOnTouchOutside(false);
					Window dialogWindow = dialog.getWindow();
					// The three update dialogs take their width from MainActivity's WindowManager,
					// not from this activity's.
					WindowManager m = MainActivity.getInstance().getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
					WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
					p.width = (int) (d.getWidth() * 0.7); // 宽度设置		
					dialogWindow.setAttributes(p);
					
					Button ok = (Button) dialog.findViewById(R.id.updatnoeversion_yes);
					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else if (forup) {
					final Dialog dialog = new Dialog(getIntance());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
					dialog.setContentView(R.layout.forceupdateversion);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					dialog.setCanceledOnTouchOutside(false);
					Window dialogWindow = dialog.getWindow();
					WindowManager m = MainActivity.getInstance().getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
					WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
					p.width = (int) (d.getWidth() * 0.7); // 宽度设置		
					dialogWindow.setAttributes(p);
					
					
					TextView content = (TextView) dialog.findViewById(R.id.forceupdatedialog_title);
					content.setText(msg);
					
					Button ok = (Button) dialog.findViewById(R.id.forceupdateversion_OKBT);

					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// pBar has to be built before downFile runs, because downFile calls
							// pBar.show() first; it cannot be cancelled by the user.
							pBar = new ProgressDialog(MySetActivity.this);
							pBar.setMessage("正在下载,请稍候...");
							pBar.setCancelable(false);
							pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							Log.i("lst",url);
							// An empty or "null" url shows a toast and never reaches downFile, so
							// pBar is created but not shown.
							if(!url.equals("null")&&!url.equals("")){
								downFile(url);
							}else{
								Toast.makeText(MainActivity.getInstance(), "下载地址错误！", 500).show();
							}
							
						}
					});
					dialog.show();
				} else {

					// Optional update: OK starts the same download as the forced path, and Cancel
					// only closes the dialog.
					final Dialog dialog = new Dialog(getIntance());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
					dialog.setContentView(R.layout.updatevesion);
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					dialog.setCanceledOnTouchOutside(false);
					Window dialogWindow = dialog.getWindow();
					WindowManager m = MainActivity.getInstance().getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
					WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
					p.width = (int) (d.getWidth() * 0.7); // 宽度设置		
					dialogWindow.setAttributes(p);
					
					TextView content = (TextView) dialog.findViewById(R.id.updatedialog_title);
					content.setText(msg);

					Button ok = (Button) dialog.findViewById(R.id.updateversion_OKBT);
					Button no = (Button) dialog.findViewById(R.id.updateversion_NOBT);

					ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							pBar = new ProgressDialog(MySetActivity.this);
							pBar.setMessage("正在下载,请稍候...");
							pBar.setCancelable(false);
							pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							Log.i("lst",url);
							if(!url.equals("null")&&!url.equals("")){
								downFile(url);
							}else{
								Toast.makeText(MainActivity.getInstance(), "下载地址错误！", 500).show();
							}
						}
					});
					no.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
	}
	/**
	 * Both branches of flag do the same thing: MainActivity opens if the "welcome" preference is
	 * true, otherwise LoadingActivity opens, and this activity is finished.
	 */
	public void startAct(boolean flag) {
		isgetVersion = true;
		 if(flag){
			 SharedPreferences share = getSharedPreferences("welcome", Context.MODE_PRIVATE);
			Intent mainIntent = null;
			if(share.getBoolean("welcome",false)){
				mainIntent = new Intent(this, MainActivity.class);
			 }else{
				mainIntent = new Intent(MySetActivity.this, LoadingActivity.class);
			 }
			 startActivity(mainIntent);
			 finish();
		 }else{
			 SharedPreferences share = getSharedPreferences("welcome", Context.MODE_PRIVATE);
			 Intent mainIntent = null;
				if(share.getBoolean("welcome",false)){
					mainIntent = new Intent(this, MainActivity.class);
				 }else{
					mainIntent = new Intent(MySetActivity.this, LoadingActivity.class);

				 }
			 startActivity(mainIntent);
			 finish();
		 }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 finishes the screen and consumes the event; other keys return false without
		// calling super.
		if(keyCode == 4){
			finish();
			return true;
		}
		return false;
	}
	
	
	
	
	
		/**
		 * Shared by the OK handlers, downFile, error and down; it must be set before downFile is
		 * called.
		 */
		ProgressDialog pBar;
		
		
		/**
		 * Shows pBar, sets finished true and streams the response body to a file on a new thread,
		 * so the network work stays off the main thread.
		 */
		void downFile(final String url1) {
			pBar.show();
			finished = true;
			new Thread() {
				public void run() {

					HttpURLConnection conn = null;
					InputStream is = null;
					RandomAccessFile raf = null;
					try {
						URL url = new URL(url1);
						conn = (HttpURLConnection) url.openConnection();
						conn.setAllowUserInteraction(true);
						// getContentLength gives -1 when the server sends no length; then curSize
						// never equals it, and the loop ends only at end of stream.
						int length = conn.getContentLength();
						Log.d("debug", "getContentLength:" + length);
						System.out.println("getContentLength:" + length);

						is = conn.getInputStream();
						// The same external-storage path is built again in update(), so both must
						// change together.
						String ss = "/abc.apk";
						ss = Environment.getExternalStorageDirectory() + ss;
						File file = new File(ss);
						// An existing file is deleted and then created again when RandomAccessFile
						// opens in "rw" mode; otherwise it is created here, so each download
						// starts from an empty file.
						if (file.exists()) {
							file.delete();
						} else {
							file.createNewFile();
						}
						raf = new RandomAccessFile(file, "rw");
						// Writing starts at offset 0, and curSize counts bytes written. With
						// length 25600 and the 10240-byte buffer, curSize goes 10240, 20480,
						// 25600, and the equality ends the loop.
						int startPosition = 0;
						raf.seek(startPosition);
						byte[] buf = new byte[1024 * 10];
						int len = 0;
						int curSize = startPosition;
						Log.d("debug", "buf" + buf.length);
						// finished is set false only in the finally block, so in practice the loop
						// stops on end of stream or when the full length is reached.
						while (finished) {
							while (paused) {
								Thread.sleep(500);
							}
							if ((len = is.read(buf)) == -1) {
								break;
							}
							raf.write(buf, 0, len);
							curSize += len;
							if (curSize == length) {
								break;
							}
							// Waits 10 ms between chunks, which slows the download by that much
							// per 10 KB.
							Thread.sleep(10);
						}
						is.close();
						raf.close();
						conn.disconnect();
						// down() runs only when the loop and the closes finish without error; any
						// exception goes to error(), which only closes pBar.
						down();
					} catch (Exception e) {
						// 下载失败，资源在 finally 中释放
						e.printStackTrace();
						error();
					} finally {
						// The resources are closed here as well, so they are released even when an
						// exception skipped the closes above.
						finished = false;
						if (is != null)
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						if (raf != null)
							try {
								raf.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			}.start();
		}

		/**
		 * Posts to the main thread because pBar may only be touched there; the error itself is
		 * only printed.
		 */
		void error() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					pBar.cancel();
				}
			});
		}

		/**
		 * On the main thread, closes pBar, stores the new version from list into
		 * ConstantGloble.VERSION with a direct String cast, and then opens the installer.
		 */
		void down() {
			handler.post(new Runnable() {
				public void run() {
					pBar.cancel();
					ConstantGloble.VERSION = (String) list.get("version");
					update();
				}
			});
		}

		/**
		 * Opens the downloaded file with the package-archive MIME type so the system installer
		 * handles it, then finishes this activity.
		 */
		void update() {
			String ss = "/abc.apk";
			ss = Environment.getExternalStorageDirectory() + ss;
			
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(ss)),
			"application/vnd.android.package-archive");
			startActivity(install);
			finish();
		}
}
