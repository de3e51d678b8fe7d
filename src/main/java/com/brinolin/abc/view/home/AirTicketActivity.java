/*
 * Hosts a web page in a ProgressWebView, taking its URL and title from the "airurl" and
 * "titletext" extras, and intercepts navigation. Exit URLs finish the screen, URLs containing
 * sharePersonId open a ShareSDK share sheet, and .apk links are handed to an external viewer.
 * onCreate builds the sliding menu and initializes ShareSDK, then starts a background thread that
 * prepares a cached share image and posts message 1 back, which handleMessage turns into a menu
 * trigger. Back walks the web history before leaving the screen.
 */
package com.brinolin.abc.view.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.brinolin.abc.R;
import com.brinolin.abc.httpConnection.CustomProgressDialog;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.widget.ProgressWebView;

import java.io.File;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

public class AirTicketActivity extends Activity implements Handler.Callback{

	private Button fanhui;
	private TextView title;
	private String url;
	protected Context mContext;
	private ProgressWebView mWebView;
	final Activity activity = this;
	private static final int PROGRESS_ID = 1;
	/**
	 * Set in onCreate; getIntance constructs a bare instance only when no screen has been created
	 * yet.
	 */
	private static AirTicketActivity airTicketActivity;
	private SlidingMenu menu;
	private static final String FILE_NAME = "/pic_2014sf.jpg";
	/**
	 * Path of the cached share picture, written by the background thread; it is null when the
	 * cache file could not be written.
	 */
	public static String TEST_IMAGE;

	
	public static AirTicketActivity getIntance(){
		if (airTicketActivity == null) {
			airTicketActivity =new AirTicketActivity();
		}
		return airTicketActivity;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(PROGRESS_ID);
		setContentView(R.layout.webview);
		mContext = this;
		airTicketActivity = this;
		fanhui = (Button) findViewById(R.id.web_fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AirTicketActivity.this.finish();
			}
		});
		
		title = (TextView) findViewById(R.id.web_text);

		// Must run before the thread below starts, since the message that thread posts makes
		// handleMessage call menu.triggerItem.
		menu();
		ShareSDK.initSDK(this);

		// The image file is prepared off the UI thread, then message 1 is posted with a 100 ms
		// delay to this activity's handleMessage.
		new Thread() {
			public void run() {
				initImagePath();
				UIHandler.sendEmptyMessageDelayed(PROGRESS_ID, 100, AirTicketActivity.this);
			}
		}.start();
		
		String sf = "channelid=87654&sdf452";
		
		String strFF = sf.substring(sf.indexOf("channelid")+("channelid".length()+1),sf.length()); 
		Log.i("Air", "strFFF"+strFF);
		
		url = getIntent().getStringExtra("airurl");
		Log.i("Air", url);
		String titletext = getIntent().getStringExtra("titletext");
		title.setText(titletext);
		mWebView = (ProgressWebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		//滚动条样式
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient(){  
			@Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        Log.i("Air", "url"+url);
				// The checks run in order, so an exit URL that also contains sharePersonId only
				// finishes the screen. The .apk test needs more than 4 characters: for ".../a.apk"
				// the last 4 characters are ".apk", and an ACTION_VIEW intent passes the link to
				// another app. Only URLs of 4 characters or fewer reach view.loadUrl. Every branch
				// returns false, which lets the WebView load the URL itself.
				if(url.equals("http://m.dianping.com/a.pbf")){  
		        	AirTicketActivity.getIntance().finish();
		  		  } else if (url.equals("http://gobackapp.com/")) {
		        	AirTicketActivity.getIntance().finish();
		  		  } else if(url.equals("http://backtoapp.com/")){
		  			AirTicketActivity.getIntance().finish();
		  		  } else if(url.indexOf("sharePersonId") > -1){
		  			showShare(false,null,url);
		  		  } else if(url.length() > 4){
			  		  if (url.substring(url.length() - 4, url.length()).equals(".apk")) {
	                        Uri uri = Uri.parse(url);  
	                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	                        startActivity(intent);  
			  		  }
		  		  } else{
		        view.loadUrl(url);
		        }

		        return false;  
		    } 
			});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops FxService whenever this screen is destroyed; stopService on a service that is not
		// running just returns false.
		Intent intent = new Intent(this, FxService.class);
		stopService(intent);
	}
	
	private void menu() {	
		menu = new SlidingMenu(this);
		menu.setMenuItemBackground(R.color.sliding_menu_item_down, R.color.sliding_menu_item_release);
		menu.setMenuBackground(R.color.sliding_menu_background);
		// The title height is 44 dp converted to pixels for the current screen density.
		menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(this, 44));
		menu.setBodyBackground(R.color.sliding_menu_body_background);
		menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
		menu.setMenuDivider(R.drawable.sliding_menu_sep);
		menu.setAdapter(new MainAdapter(menu));

	}

	/**
	 * what 1 comes from the background thread and triggers menu item (1, 1); what 2 shows a short
	 * toast with arg1 formatted into the receive_rewards string. Returning false reports the
	 * message as not consumed.
	 */
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case PROGRESS_ID: {
			menu.triggerItem(1, 1);//触发UI跳转或点击效果
		}break;
		case 2: {
			String text = getString(R.string.receive_rewards, msg.arg1);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}break;
		}
		return false;
	}

		/**
		 * silent is passed straight through, and platform is set only when it is non-null. The
		 * shared text is a fixed greeting followed by the intercepted url. Strings and the sheet's
		 * context come from menu, so menu() must have run first.
		 */
		public void showShare(boolean silent, String platform, String url) {
			OnekeyShare oks = new OnekeyShare();

			// 设置通知栏图标和名称
			oks.setNotification(R.drawable.icon, menu.getContext().getString(R.string.app_name));
			// address是接收人地址
			oks.setAddress("");

			// title标题
			oks.setTitle(menu.getContext().getString(R.string.evenote_title));
			// titleUrl是标题的网络链接
			oks.setTitleUrl("http://sharesdk.cn");
			// text是分享文本
			oks.setText("hi,我正在使用E购天街，贴心服务, 一触即达。你也一起来吧。"+url);
			// imageUrl是图片的网络路径
			oks.setImageUrl("http://img.example/images/icon.png");
			oks.setUrl("http://www.sharesdk.cn");
			// comment是我对这条分享的评论
			oks.setComment(menu.getContext().getString(R.string.share));
			// site是分享此内容的网站名称
			oks.setSite(menu.getContext().getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://sharesdk.cn");
			
			// venueName是分享社区名称
			oks.setVenueName("E购天街");
			// latitude是纬度数据
			oks.setLatitude(23.056082f);
			// longitude是经度数据
			oks.setLongitude(113.38571f);
			
			// 是否直接分享（true则直接分享）
			oks.setSilent(silent);
			// 指定分享平台，和slient一起使用可以直接分享到指定的平台
			if (platform != null) {
				oks.setPlatform(platform);
			}

			oks.show(menu.getContext()); 
		}
		
		private void initImagePath() {		
		try {
			String cache = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cache + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// An existing file is reused as is. Otherwise the bundled pic drawable is saved as a
			// JPEG, and a failed save or any thrown error sets TEST_IMAGE to null.
			if (!file.exists()) {
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.pic);
				file.createNewFile();
				if (!Utils.saveJpeg(pic, file)) {
					TEST_IMAGE = null;
				}
				}
			} catch(Throwable t) {
				t.printStackTrace();
				TEST_IMAGE = null;
			}
		}
	
		@Override
		protected Dialog onCreateDialog(int id) {
			switch (id) {
				// Id 1 matches PROGRESS_ID and yields the custom progress dialog; any other id
				// falls back to the default handling.
				case PROGRESS_ID:
					return new CustomProgressDialog(mContext) ;
			}
		return super.onCreateDialog(id);
	}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Check if the key event was the Back button and if there's history
			if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
				mWebView.goBack();

				return true;
			}
			// If it wasn't the Back key or there's no web page history, bubble
			// up to the default
			// system behavior (probably exit the activity)
			return super.onKeyDown(keyCode, event);
		}
}
