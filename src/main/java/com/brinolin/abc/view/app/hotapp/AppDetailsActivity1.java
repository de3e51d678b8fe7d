/*
 * Displays the details of one app that DataCenter's app-details map describes, and lets the user
 * download, install, launch or share it. onCreate reads that map and the App object stored under
 * the same id in DataCenter's app map. It fills the text views, loads the icon and screenshots
 * through BitmapUtils, and sets the download button's look from the App's status. Button taps
 * change that status, send requests through HotAppControler or ShopControler, or start other
 * activities. A worker thread prepares a cached image file and then posts message 1 to
 * handleMessage, which opens an entry of the sliding menu. The static ada and id let other classes
 * reach the current screen, for example through getOk.
 */
package com.brinolin.abc.view.app.hotapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.appground.AppGroundHome;
import com.brinolin.abc.view.app.appground.AppGroundSearchResult;
import com.brinolin.abc.view.widget.BTCWeb;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

@SuppressLint("ShowToast") public class AppDetailsActivity1 extends Activity implements View.OnClickListener, Handler.Callback  {
private Button btnBack,btnShare;
private Button btnDown;
BitmapUtils bitmapUtils;
private TextView tvDownSum;
private TextView tvBranchMsg;
private ImageView image;
private SlidingMenu menu;
private GridView gridView;
private JSONArray urls;
/**
 * Set in onCreate from the details map and read by the click handlers and getOk; being static,
 * each new screen overwrites it.
 */
private static String id;//app的id
/**
 * Assigned in onCreate, so it points at the most recently created screen.
 */
public static AppDetailsActivity1 ada;
private static final String FILE_NAME = "/pic_2014sf.jpg";
/**
 * Holds the cache path plus FILE_NAME once initImagePath has run on the worker thread, or null if
 * the file could not be written.
 */
public static String TEST_IMAGE;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.app_details);
	ada=this;
    // Shows a placeholder while images load or after they fail, and decodes them as RGB_565 (2
    // bytes per pixel instead of 4) to save memory.
    if(bitmapUtils==null){
    	bitmapUtils = new BitmapUtils(this);
    	bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
    	bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
    bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }
    // The menu must exist before message 1 reaches handleMessage, which calls menu.triggerItem.
    menu();
    ShareSDK.initSDK(this);
    // Keeps the file work off the UI thread; message 1 is posted only after initImagePath returns,
    // then delayed a further 100 ms.
    new Thread(){
		public void run(){
			initImagePath();
			final long duration = 100;//delay 100ms
			UIHandler.sendEmptyMessageDelayed(1,duration,AppDetailsActivity1.this);
		}
	}.start();
	
    btnBack=(Button)findViewById(R.id.btn_back);
	btnBack.setOnClickListener(this);
	
	btnShare=(Button)findViewById(R.id.share);
    btnShare.setOnClickListener(this);
	
	btnDown=(Button)findViewById(R.id.down);
	tvDownSum=(TextView)findViewById(R.id.tv_down_sum);
	tvBranchMsg=(TextView)findViewById(R.id.tv_branch_msg);
	image=(ImageView)findViewById(R.id.iv1);
	TextView tvName=(TextView)findViewById(R.id.tv_app_name);
	TextView tvVersion=(TextView)findViewById(R.id.tv_version);
	TextView tvSize=(TextView)findViewById(R.id.tv_size);
	TextView tvTime=(TextView)findViewById(R.id.tv_time);
	TextView tvDetails=(TextView)findViewById(R.id.tv_detials);
	TextView tvBranch=(TextView)findViewById(R.id.tv_branch);
	// The details map's "id" is turned into a String so it matches the keys of getAppMap.
	Map<String, Object> detailsmap=DataCenter.getInstance().getAppdetailsList();
	id=String.valueOf(detailsmap.get("id"));
	App app=(App)(DataCenter.getInstance().getAppMap().get(String.valueOf(detailsmap.get("id"))));
	// Status "0" shows the download drawable, "1" shows downloading and spins it at a constant
	// rate, "2" shows pause and "3" shows downloaded; any other value keeps the layout's default
	// background.
	if(app.getStatus().equals("0")){
		btnDown.clearAnimation();
		btnDown.setBackgroundResource(R.drawable.download);
	}else if(app.getStatus().equals("1")){
		btnDown.setBackgroundResource(R.drawable.downloading);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.myrotate);  
		LinearInterpolator lir = new LinearInterpolator();  
		anim.setInterpolator(lir);  
		btnDown.startAnimation(anim);
	}else if(app.getStatus().equals("2")){
		btnDown.clearAnimation();
		btnDown.setBackgroundResource(R.drawable.pause);
	}else if(app.getStatus().equals("3")){
		btnDown.clearAnimation();
		btnDown.setBackgroundResource(R.drawable.downloaded);
	}
	
	btnDown.setOnClickListener(new View.OnClickListener() {
		@SuppressLint("ShowToast")
		@Override
		public void onClick(View v) {
			// The App is looked up again at click time, so status changes made after onCreate are
			// seen.
			App app=(App)(DataCenter.getInstance().getAppMap().get(id));
			// On a first download the button starts spinning and the App is marked "1" in the
			// shared map before HotAppControler is asked for the download path of this id.
			if(app.getStatus().equals("0")){
				Map<String, App> map=DataCenter.getInstance().getAppMap();
				v.setBackgroundResource(0);
				v.setBackgroundResource(R.drawable.downloading);
				Animation anim = AnimationUtils.loadAnimation(AppDetailsActivity1.this, R.anim.myrotate);  
				LinearInterpolator lir = new LinearInterpolator();  
				anim.setInterpolator(lir);  
				v.startAnimation(anim);
				app.setStatus("1");
				map.put(id, app);
				DataCenter.getInstance().setAppMap(map);
				Map<String, String> map1=new HashMap<String,String>();
				map1.put("id", id);
				HotAppControler.getInstance().SenqReqForDownloadPath(map1);
			}else if(app.getStatus().equals("3")){//安装或打开
	        		if(app.isForceUpdate()){//强制更新
	        			Utils.showForceDialog(app,AppDetailsActivity1.this);
	        		}else if(app.getUpdate()){//非强制更新
						Utils.showUpdate(app, AppDetailsActivity1.this);
					}else{
						// Type "2" is an installed package: if PackageManager does not know it,
						// the saved package file is installed, or, with no saved path, the status
						// is reset to "0" and the page refreshed.
						if(app.getType().equals("2")){
							PackageInfo packageInfo =null;
							try {
								  packageInfo = AppDetailsActivity1.this.getPackageManager().getPackageInfo(app.getAppPackage(), 0);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							if(packageInfo==null){
								if(app.getInstallationPath()!=null){
								Utils.installAPK(new File(app.getInstallationPath()), AppDetailsActivity1.this);
								}else{
									Toast.makeText(AppDetailsActivity1.this, "应用已经卸载或安装包已损坏，请重新下载安装！", Toast.LENGTH_LONG).show();
									app.setStatus("0");
									Utils.refreshPage();
								}
							}else{
								// A null launch intent means the package has no launchable
								// activity, so the status is reset to "0" as for a missing
								// install.
								PackageManager pm1 = Main.getInstance().getPackageManager();
								Intent intent = pm1.getLaunchIntentForPackage(app.getAppPackage());
								if (intent == null) {
									System.out.println("APP not found!");
									Toast.makeText(AppDetailsActivity1.this, "原生应用包有误，请重新上传！", Toast.LENGTH_LONG).show();
									app.setStatus("0");
									Utils.refreshPage();
								}else{	
									startActivity(intent);
								}
							}	
							}else{
								// Any other type opens a web path; a path shorter than 2
								// characters is treated as not yet unpacked and only shows a wait
								// message.
								if(app.getOpenPath().length()<2){
									Toast.makeText(AppDetailsActivity1.this, "应用尚未解压完成，请稍候", 1000).show();
								}else{
									// BTCWeb gets its name, title and URL through DataCenter, not
									// through intent extras, so these must be set before
									// startActivity.
									Intent mainIntent = new Intent(AppDetailsActivity1.this, BTCWeb.class);
									DataCenter.getInstance().setFidgetAppName(app.getName());
									DataCenter.getInstance().setFidgetTitle(app.getName());
									DataCenter.getInstance().setFidgetUrl(app.getOpenPath());
									AppDetailsActivity1.this.startActivity(mainIntent);
								}
					}
					
				}
			}
		
		}
	});
	
	Log.i("asd", String.valueOf(detailsmap.size()));
	// iconUrl is a relative path that is appended to a fixed server base.
	String url="http://ltp.appstore.example/LLBTMPA/"+detailsmap.get("iconUrl");
	bitmapUtils.display(image,url);
	tvDownSum.setText((String)detailsmap.get("downloadSum"));
	tvName.setText((String)detailsmap.get("name"));
	tvVersion.setText((String)detailsmap.get("version"));
	tvSize.setText((String)detailsmap.get("packageSize"));
	tvTime.setText((String)detailsmap.get("reviewDate"));
	tvDetails.setText((String)detailsmap.get("details"));
	tvBranch.setText((String)detailsmap.get("branchs"));
	tvBranchMsg.setText((String)detailsmap.get("versionInfo"));
	
	// pictureUrlList must be a fastjson JSONArray of relative picture paths; its size sets the
	// column count below.
	urls=(JSONArray) detailsmap.get("pictureUrlList");
	Log.d("aa", String.valueOf(urls.size()));
	gridView = (GridView) findViewById(R.id.gridview);				
	//计算列数
	int size = urls.size();
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	float density = dm.density;
	// Each column is 200 dp plus 5 dp for the gaps, in pixels; with 3 pictures at density 2,
	// allWidth = 205*3*2 = 1230 px and itemWidth = 400 px. The 10 px spacing is pixels, not dp:
	// 3*400 + 2*10 = 1220 px fits in 1230.
	int allWidth = (int) ((205*size) * density); 
	int itemWidth = (int) (200 * density);
	//设置控件宽度
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	gridView.setLayoutParams(params); 
	gridView.setColumnWidth(itemWidth); 
	gridView.setHorizontalSpacing(10); 
	gridView.setStretchMode(GridView.NO_STRETCH);
	// One column per picture puts all the screenshots in a single row.
	gridView.setNumColumns(size); // 设置列数量=列表集合数

	//绑定适配器
	GridViewAdapter adapter = new GridViewAdapter(this, urls);//绑定适配器
	gridView.setAdapter(adapter);


	

}

/**
 * Builds the sliding menu with fixed colours and a title height of 44 dp converted to pixels;
 * handleMessage later triggers one of its items.
 */
private void menu() {
	menu = new SlidingMenu(this);
	menu.setMenuItemBackground(R.color.sliding_menu_item_down, R.color.sliding_menu_item_release);
	menu.setMenuBackground(R.color.sliding_menu_background);
	menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(this, 44));
	menu.setBodyBackground(R.color.sliding_menu_body_background);
	menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
	menu.setMenuDivider(R.drawable.sliding_menu_sep);
	menu.setAdapter(new MainAdapter(menu));
}

/**
 * Resets the download button from the App's current status: "0" shows download, any other status
 * shows downloaded, and the spin stops either way.
 */
public void getOk(){
	App app=(App)(DataCenter.getInstance().getAppMap().get(id));
	if(app!=null){
		if("0".equals(app.getStatus())){
			btnDown.clearAnimation();
			btnDown.setBackgroundResource(R.drawable.download);
		}else{
			btnDown.clearAnimation();
			btnDown.setBackgroundResource(R.drawable.downloaded);
		}
	}
}


/**
 * Returns the last screen created by onCreate, or null before the first one.
 */
public static AppDetailsActivity1 getInstance() {
	return ada;
}

public static AppDetailsActivity1 getInstant() {
	 if (ada == null){
	    	ada = new AppDetailsActivity1();
	    }
   return ada;
}




	@Override
	public void onClick(View v) {
    // Back asks the three list screens to refresh, so status changes made here show there, before
    // this screen finishes. Share records a stat for this id and sets share type "5". It shows
    // cached share texts if there are any; otherwise it registers this activity with ShopControler
    // and requests them.
    switch (v.getId()) {
		case R.id.btn_back:
			AppGroundHome.getInstance().dataChange();
			HotAppHome.getInstance().dataChange();
			AppGroundSearchResult.getInstance().dataChange();
			AppDetailsActivity1.this.finish();
			break;
	    case R.id.share:
	    	Utils.addstatic("appShare", id);
	    	DataCenter.getInstance().setDefferentshare("5");
			JSONArray shareresult=DataCenter.getInstance().getShareresult();	
			if(shareresult==null){
				ShopControler.getInstance().setAct(AppDetailsActivity1.this);
				ShopControler.getInstance().sendShareAddress();
			}else{
				shareresult();
			}
			break;
	}	
	}
	@Override
	protected void onResume() {
		// Registers this screen with HotAppControler before super.onResume, so the controller's
		// callbacks reach it.
		HotAppControler.getInstance().setAct(this);
		super.onResume();
	}

	/**
	 * Adapts the relative picture paths to grid cells. Recycled views keep their ImageView in a
	 * ViewHolder tag, so findViewById runs only for new views. Each image is loaded through the
	 * outer activity's bitmapUtils.
	 */
	final class GridViewAdapter extends BaseAdapter {
		private JSONArray pic;
		private Context mContext;

		public GridViewAdapter(Context mContext, JSONArray drawable) {

			pic = drawable; //得到图片数组列表  
			this.mContext = mContext;

		}

		public int getCount() {
			return pic.size();
		}

		public Object getItem(int position) {
			return pic.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) view.findViewById(R.id.iv_grid);
				view.setTag(holder);// 绑定ViewHolder对象
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();// 取出ViewHolder对象
			}
			String imageurl="http://ltp.appstore.example/LLBTMPA/"+pic.getString(position);//获取图片路径
			bitmapUtils.display(holder.image,imageurl);
			return view;
		}
	}
	static class ViewHolder {
		ImageView image;
	}

	/**
	 * An existing file is kept as it is; otherwise the icon drawable is decoded and saved as JPEG.
	 * A failed save or any Throwable leaves TEST_IMAGE null.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon_and);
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
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case 1: {
			menu.triggerItem(1, 1);
		}break;
		case 2: {
			String text = getString(R.string.receive_rewards, msg.arg1);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}break;
		}
		return false;
	}
	
	/**
	 * Fills a OnekeyShare with fixed title, links, image and place, and uses the given text as the
	 * body. A null platform leaves the platform unset. The dialog is shown with the menu's
	 * context.
	 */
	public void showShare(boolean silent, String platform,String sharetext) {
		OnekeyShare oks = new OnekeyShare();
		//分享时Notification的图标和文字
		oks.setNotification(R.drawable.icon, menu.getContext().getString(R.string.app_name));
		//address是接收短信的手机号码
		oks.setAddress("");
		oks.setTitle(menu.getContext().getString(R.string.evenote_title));
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText(sharetext);
		oks.setImageUrl("http://www.images.example/images/icon.png");
		oks.setUrl("http://www.sharesdk.cn");
		oks.setComment(menu.getContext().getString(R.string.share));
		oks.setSite(menu.getContext().getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		oks.setVenueName("示例商城");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(menu.getContext());
	}
	/**
	 * Scans the cached share entries and shows a share dialog for each one whose shareid is "5",
	 * the type set by the share button; if several match, several dialogs open, and an empty or
	 * missing list shows nothing.
	 */
	public void shareresult(){ 
		JSONArray result = DataCenter.getInstance().getShareresult();	
		if(result!=null){
			for(int i=0;i<result.size();i++){
				JSONObject share=(JSONObject)result.get(i);
					if(String.valueOf(share.get("shareid")).equals("5")){
						String text= String.valueOf(share.get("msg"));
						showShare(false,null,text);
						}
			}	
		}
	}
}
