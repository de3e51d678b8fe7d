/*
 * Hosts the four-tab home screen. onCreate does several things in turn: it replays stored usage
 * statistics and sends them, starts location updates, unpacks bundled files when needed, and wires
 * four RadioButtons to tabs. Each tab's view is built by a controller's loadView and placed into
 * the container through setView. The static main instance and the static mhandler let other code
 * reach this screen. The statistics held in DataCenter's static map are written back to StaticDao
 * when the user exits, either through the confirm dialog or by a second back press. Location
 * updates stop in onPause and restart in onResume.
 */
package com.brinolin.abc.view.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.MyApp;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.AppGroundControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.controler.LifeServiceControler;
import com.brinolin.abc.controler.MyAppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.AppDao;
import com.brinolin.abc.db.Static;
import com.brinolin.abc.db.StaticDao;
import com.brinolin.abc.download.UnzipAsync;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.BadgeView;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.myapp.MyAppHome;
import com.brinolin.abc.view.widget.BTCUNZip;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Executors;

@SuppressLint("Wakelock")
public class Main extends BaseActivity {
	private static final float TARGET_HEAP_UTILIZATION = 0.75F;
	/**
	 * Holds the tab shown last, set by setView. It starts as R.id.ab0, a resource id rather than
	 * an index from 0 to 3, so the first tap on any tab passes the state check, including a tap on
	 * tab 0.
	 */
	private int state;
	private RadioButton[] buttons;
	private LayoutInflater inflater;
	private ImageView iv;
	private TextView tvName;
	private LinearLayout container,bg;
	private RelativeLayout rel0,rel1,rel2,rel3;
	/**
	 * Holds one view per tab index from 0 to 3. Only setView(View,int) stores into it.
	 */
	private View[] vg;
	BadgeView badge;
	private TextView texttitle;
	private TextView tvLogName;
	private static Main main = null;
	private Button btnChange;
	static  Resources res ;
    private ImageView ivLeft;
    LocationListener mLocationListener;
	String latitude,longitude,vission;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	boolean appflag=false;
	
	/**
	 * Static flag that is true during the two seconds after a first back press; a second press
	 * within that time exits.
	 */
	private static Boolean isExit = false;  
    	 
	/**
	 * Becomes true once the shared task has run. After that, each back press schedules a fresh
	 * TimerTask, because a Timer rejects a TimerTask that was already scheduled.
	 */
	private static Boolean hasTask = false; 
	
	private DrawerLayout mDrawerLayout = null;

	public TextView getTexttitle() {
		return texttitle;
	}

	public void setTexttitle(TextView texttitle) {
		this.texttitle = texttitle;
	}

	public ImageView getIv() {
		return iv;
	}

	public void setIv(ImageView iv) {
		this.iv = iv;
	}
	
	boolean firstfFlag = true;
	boolean resumeFlag = false;
	
	MyApp app;

	@SuppressLint("CutPasteId")
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取电源管理器对象
		powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
		// The lock is not reference counted, so the single release in onDestroy undoes every
		// acquire made in onResume.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		wakeLock.setReferenceCounted(false);
		HotAppControler.getInstance().setAct(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		
		// Each stored statistic row goes back into DataCenter's static map through
		// Utils.addallstatic, and then one request sends the whole map. Nothing is sent when the
		// table is null or empty.
		Vector<Static> res = StaticDao.getInstance().getAllStatic();
		if(res!=null&&res.size()>0){
			for(int i = 0;i<res.size();i++){
				Static temp = res.get(i);
				Utils.addallstatic(temp.getKey(), temp.getId(), temp.getCount());
			}
			MyAppControler.getInstance().SendReqStatistic(DataCenter.getInstance().getStaticmap());
		}
		// From here on, getInstance returns this activity; requestMsg depends on it.
		main = this;
		// The "more" tab (LifeServiceHome) opens its screens and share menu from this activity.
		DataCenter.getInstance().setAct(this);
		getLocateCon();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		tvLogName = (TextView) findViewById(R.id.tv_name_log);
		texttitle = (TextView) findViewById(R.id.text_coutent);
		texttitle.setText(R.string.title_client);
		iv = (ImageView) findViewById(R.id.iv);
		
		File file2 = new File(ConstantGloble.SDCARDPICTUREPATH);
		// The "deletelocalpic" task runs whenever the picture path exists, whether as a file or as
		// a directory.
		if(file2.exists() || file2.isDirectory()){
			UnzipAsync unzipAsync = new UnzipAsync();
			unzipAsync.setId("deletelocalpic");
			// executeOnExecutor exists only from API 11. Older systems use execute, with a single
			// empty argument.
			if (Build.VERSION.SDK_INT >= 11){
				unzipAsync.executeOnExecutor(Executors.newCachedThreadPool());
			}else{
				unzipAsync.execute("");
			}
		}
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog_ok = new Dialog(Main.this);
		        dialog_ok.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog_ok.setContentView(R.layout.publicdialog);
		        dialog_ok.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		        dialog_ok.getWindow().setGravity(Gravity.CENTER);
		        dialog_ok.setCanceledOnTouchOutside(false);
		        
		        Window dialogWindow =  dialog_ok.getWindow();
		        WindowManager m = MainActivity.getInstance().getWindowManager();
		        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		        android.view.WindowManager.LayoutParams p = dialog_ok.getWindow().getAttributes();  //获取对话框当前的参数值
		        // The dialog is 70% of MainActivity's display width; for example, 1080 px gives
		        // 756.
		        p.width = (int) (d.getWidth() * 0.7); 
		        dialogWindow.setAttributes(p);
		        ((TextView)dialog_ok.findViewById(R.id.publicdialog_title)).setText("    是否退出E用汇    ");
		        Button dialog_btn_ok  = (Button) dialog_ok.findViewById(R.id.publicdialog_OKBT);
		        Button dialog_btn_err = (Button) dialog_ok.findViewById(R.id.publicdialog_NOBT);
		        ((Button)dialog_ok.findViewById(R.id.publicdialog_OKBT)).setText("是");
		        ((Button)dialog_ok.findViewById(R.id.publicdialog_NOBT)).setText("否");
		        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before finishing, each pair of outer key and inner key in the static map
						// is saved as one Static row with its count.
						Map<String,HashMap<String,String>> temp = (Map<String,HashMap<String,String>>)DataCenter.getInstance().getStaticmap();
						if(temp!=null){
							HotAppControler.getInstance().setAct(Main.this);
							Iterator it = temp.keySet().iterator();
							while(it.hasNext()){
								String key = (String) it.next();
								HashMap<String,String> item = temp.get(key);
								Iterator ity = item.keySet().iterator();
								while(ity.hasNext()){
									String key1 = (String) ity.next();
									Static sta = new Static();
									sta.setKey(key);
									sta.setId(key1);
									sta.setCount(item.get(key1));
									StaticDao.getInstance().addOneStatic(sta);
									Log.i("lst", "key = " + key+" key1 = " + key1 + "value = " + item.get(key1));
								}
							}
						}
						dialog_ok.dismiss();
						Main.this.finish();
					}
				});
		        
		       

		        dialog_btn_err.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                dialog_ok.dismiss();
		            }
		        });

		        dialog_ok.show();
			}
		});
		
		File file = new File(ConstantGloble.SDCARDDOWNLOADPATH+"js");
		// The bundled files are unpacked only when the js folder is missing, so this runs on the
		// first launch or after the folder is deleted.
		if(!file.exists() && !file.isDirectory()){
			UnzipAsync unzipAsync = new UnzipAsync();
			unzipAsync.setId("localunzip");
			if (Build.VERSION.SDK_INT >= 11){
				unzipAsync.executeOnExecutor(Executors.newCachedThreadPool());
			}else{
				unzipAsync.execute("");
			}
		}
		HotAppControler.getInstance().setAct(this);
		bg = (LinearLayout) findViewById(R.id.bg);
		bg.setBackgroundColor(getResources().getColor(R.color.bg));
		state = R.id.ab0;
		inflater = LayoutInflater.from(this);
		buttons = new RadioButton[4];
		vg = new ViewGroup[4];
		container = (LinearLayout) findViewById(R.id.container);
		buttons[0] = (RadioButton) findViewById(R.id.ab0);
		buttons[1] = (RadioButton) findViewById(R.id.ab1);
		buttons[2] = (RadioButton) findViewById(R.id.ab2);
		buttons[3] = (RadioButton) findViewById(R.id.ab3);
		buttons[0].setTextColor(getResources().getColor(R.color.textchose));
		
	
		
		// Each button is tagged with its index, which onClick reads back as currentId. The lines
		// after the listener also sit inside this loop, so they run once for each of the four
		// buttons.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setTag(i);
			buttons[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// appflag is true only after a tap on tab 2; onTouchEvent acts only then.
					appflag = false;
					int currentId = 0;
					currentId = (Integer) v.getTag();
					if(currentId==2){
						appflag=true;
					}
					// The highlight is set before the state check, so tapping the current tab
					// still highlights it again.
					setButton(currentId);

					if (state != currentId) {
						if(currentId == 1){
							// While the flag is set, tab 1 fetches the list for the stored branch,
							// with "1" as the default. LocateListActivity sets the flag again
							// after a branch is picked, so the next visit fetches anew; any other
							// visit only reloads the view.
							if(DataCenter.getInstance().isFirstfFlag()){
								DataCenter.getInstance().setFirstfFlag(false);
								Map<String,String> params = new HashMap<String,String>();
								params.put("channelId", "1");
								params.put("branchId", getInstance().getSharedPreferences("branch", MODE_PRIVATE).getString("branchID", "1"));
								HotAppControler.getInstance().sendReqAppGroundList(params);
							}else{
								HotAppControler.getInstance().loadView(1, null);
							}
							
						}else if(currentId ==2){
							// The downloaded apps' ids and versions: the answer marks those with a newer version.
							Vector<App> apps = AppDao.getInstance().getAllApp();
							// Copies each downloaded app's id and version into the map before the
							// update request.
							for(int i = 0;apps!=null&&i<apps.size();i++){
								DataCenter.getInstance().getAppinfoMap().put(apps.get(i).getId(), apps.get(i).getVersion());
							}
							AppGroundControler.getInstance().sendReqforAppupdate(null);
							MyAppControler.getInstance().loadView(2,  null);	
						}
						else if(currentId ==3){
							// A request is sent only when the life map exists and is empty. A null
							// map or a filled map goes straight to loadView.
							if(DataCenter.getInstance().getLifeMap()!=null){
								if(DataCenter.getInstance().getLifeMap().size()<1){
									MyAppControler.getInstance().sendReqLife();
								}else{
									LifeServiceControler.getInstance().loadView(3,  null);
								}
							}else{
								LifeServiceControler.getInstance().loadView(3,  null);
							}
						}else if(currentId == 0){
							DataCenter.getInstance().setAppload(false);
							DataCenter.getInstance().setAppgroundMore(false);
							AppGroundControler.getInstance().loadView(0, null);
						}
						// getView may return null here; setView then empties the container but
						// still records the tab in state.
						setView(getView(currentId), currentId);
					}
				}
			});
			initLeft();
			DataCenter.getInstance().setFlag(true);
			SharedPreferences consult = getSharedPreferences("branch", MODE_PRIVATE);
			DataCenter.getInstance().setLogFlag(false);
			// "全国" and "1" are the defaults when no branch has been chosen yet.
			DataCenter.getInstance().setCityKey(consult.getString("branchname", "全国"));
			DataCenter.getInstance().setRegionId(consult.getString("branchID", "1"));
			Log.i("regionId", consult.getString("branchID", "1"));
			setText(consult.getString("branchname", "全国"));
		}
		// All four controllers build their views; then the ad list is requested for the stored
		// branch.
		setupView();
		Map<String, String> ResultsList=new HashMap<String,String>();
		ResultsList.put("channelId", "1");
		ResultsList.put("branchId", getSharedPreferences("branch", MODE_PRIVATE).getString("branchID", "1"));
		HotAppControler.getInstance().SendAdList(ResultsList);
		MyAppControler.getInstance().setAct(this);
		requestMsg();
	}

	
	/**
	 * On the first run, the "first" preferences are marked and only branchId is sent. On later
	 * runs, lastTime is also sent; it is read from the "lastTime" preferences under the branch id
	 * as key, and is empty when nothing is stored there. The method reads main, so it must run
	 * after main is set.
	 */
	public void requestMsg() {
		DataCenter.getInstance().setMsgRequest(true);
		SharedPreferences preferences = main.getSharedPreferences("first",MODE_PRIVATE);
		isFirstRun = preferences.getBoolean("isFirstRun", true);
		editor = preferences.edit();
		if (isFirstRun) {
			// 第一次运行的操作
			Log.d("debug", "第一次运行");
            // 第一次运行编辑文件写下isFirstRun，改为第一次运行标记
            editor.putBoolean("isFirstRun",false);
            editor.commit();
			Map<String,String> params = new HashMap<String,String>();
			params.put("branchId", main.getSharedPreferences("branch", MODE_PRIVATE).getString("branchID", "1"));
			MyAppControler.getInstance().SenqRedMessageList(params);
		} else {
			Log.d("debug", "不是第一次运行");
			Map<String,String> params = new HashMap<String,String>();
			params.put("branchId", main.getSharedPreferences("branch", MODE_PRIVATE).getString("branchID", "1"));
			params.put("lastTime", getInstance().getSharedPreferences("lastTime", MODE_PRIVATE)
					.getString(main.getSharedPreferences("branch", MODE_PRIVATE).getString("branchID", "1"), ""));
			MyAppControler.getInstance().SenqRedMessageList(params);
		}
			
	}
	
	SharedPreferences.Editor editor;
	boolean isFirstRun ; 
	
    /**
	 * 获取定位的方法
	 */
	public void getLocateCon() {
		// The BMapManager is created and initialised only once per application and kept on MyApp.
		// Each fix is cut to at most 10 characters, so a longitude of 116.40739871 is stored as
		// "116.407398".
		app = (MyApp)getApplication();
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			app.mBMapMan.init(app.mStrKey, new MyApp.MyGeneralListener());
		}
		MKSearch mMKSearch = new MKSearch();
		mMKSearch.init(app.mBMapMan,null);

		mLocationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					longitude = String.valueOf(location.getLongitude());
					latitude = String.valueOf(location.getLatitude());
					// 最多保留前10个字符
					String longi = longitude.substring(0, Math.min(10, longitude.length()));
					String lati  = latitude.substring(0, Math.min(10, latitude.length()));
					Log.i("longitude", "经度" +longi);
					Log.i("latitude", "纬度" +lati);
					DataCenter.getInstance().setLongitude(longi);
					DataCenter.getInstance().setLatitude(lati);
				}

			}
		};

		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		app.mBMapMan.start();
	}
	
	
	@Override  
	protected void onPause() {  
		MyApp app = (MyApp)this.getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();
		// This flag makes onResume restart updates only after a pause. The first onResume after
		// onCreate skips the restart, because getLocateCon has already started them.
		locationPaused = true;
	    super.onPause();  
	}

	private boolean locationPaused = false;

	@Override  
	protected void onResume() {  
		if (locationPaused) {
			MyApp app = (MyApp)this.getApplication();
			app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
			app.mBMapMan.start();
			locationPaused = false;
		}
		// A full wake lock is taken on every resume; since it is not reference counted, repeated
		// acquires do not stack.
		wakeLock.acquire();
		HotAppControler.getInstance().setAct(this);
	    super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		wakeLock.release();
		tExit.cancel();
		// isExit is static and outlives this instance, so it is reset here; otherwise the next
		// Main would exit on the first back press.
		isExit = false;
		super.onDestroy();
	}

	
	
	/**
	 * A tap on the left icon makes this activity the one AppGroundControler holds, then asks it
	 * for the red list with no parameters.
	 */
	private void initLeft() {
		ivLeft = (ImageView) findViewById(R.id.left);
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppGroundControler.getInstance().setAct(Main.getInstance());

	        	AppGroundControler.getInstance().SenqRedList(null);
			}
		});
    }
	
	public void onekey(String columnId) {
		DataCenter.getInstance().setLocal(false);
	}
	
	/**
	 * Unpacks the raw common resource into the download path. mkdir creates only the last
	 * directory level. An exception is only printed.
	 */
	class MyThread extends Thread{

		@SuppressLint("ShowToast")
		@Override
		public void run() {
			res = Main.getInstance().getResources();
			String destDir = ConstantGloble.SDCARDDOWNLOADPATH;
			File file = new File(destDir);
			if(!file.exists()){
				file.mkdir(); 
			}
			try {
				BTCUNZip.UnZipFolder(res.openRawResource(R.raw.common), ConstantGloble.SDCARDDOWNLOADPATH);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Does nothing before tvLogName is found in onCreate, so early callers are ignored.
	 */
	public void setText(String text) {
		if(tvLogName!=null){
			tvLogName.setText(text);
		}
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Builds the views of tabs 1, 3, 2 and 0, in that order.
	 */
	public void setupView() {
		HotAppControler.getInstance().loadView(1, null);
		LifeServiceControler.getInstance().loadView(3, null);
		MyAppControler.getInstance().loadView(2, null);
		AppGroundControler.getInstance().loadView(0, null);
	}

	/**
	 * Stores the view in its tab slot and records the tab. A null view leaves the old slot as it
	 * is but still updates state.
	 */
	public void setView(View currentview, int currentId) {
		container.removeAllViews();
		if (currentview != null) {
			vg[currentId] = currentview;
			container.addView(vg[currentId]);
		}
		state = currentId;
	}

	/**
	 * Checks and colours only the button at position; a position outside 0 to 3 leaves all four
	 * unchecked.
	 */
	public void setButton(int position) {
		for (int i = 0; i < buttons.length; i++) {
			if (i==position) {
				buttons[i].setChecked(true);
			} else {
				buttons[i].setChecked(false);
			}
			buttons[i].setTextColor(i==position?getResources().getColor(R.color.textchose):getResources().getColor(R.color.textnotchose));
		}
	}

	/**
	 * Every case reads vg[id]; an id outside 0 to 3 throws ArrayIndexOutOfBoundsException in the
	 * default branch.
	 */
	public View getView(int id) {
		View view = null;
		switch (id) {
		case 0:
			view = vg[0];
			break;
		case 1:
			view = vg[1];
			break;
		case 2:
			view = vg[2];
			break;
		case 3:
			view = vg[3];
			break;
		default:
			view = vg[id];
			break;
		}
		return view;
	}

	public void setView(View currentView) {
		container.removeAllViews();
		if (currentView != null) {
			container.addView(currentView);
		}
	}

	public static Main getInstance() {
		return main;
	}
	
	/**
	 * Message 1 installs the APK named by the fileName extra, and only if that name is non-empty.
	 * Message 0 shows a download failure for the appname extra and refreshes the page.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler mhandler = new Handler() {

        @SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	String fileName = msg.getData().getString("fileName");
            	if(fileName!=null && !"".equals(fileName)){
            		Utils.installAPK(new File(fileName) , Main.getInstance());
            	}
            	break;
            case 0:
            	Toast.makeText(Main.getInstance(), "应用"+msg.getData().getString("appname")+"下载失败，请重新下载", 1000).show();
            	Utils.refreshPage();
            	break;
            default:
            	break;
            }
        }
    };
    public boolean onKeyDown(int keyCode, KeyEvent event) // 覆写返回键
	{  
	    // A first back press arms a two-second window; a second press inside it saves the
	    // statistics like the exit dialog, then finishes. The method returns false for every key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {  
	    	if(!isExit){
	    		
	    		isExit = true;
	    		Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	    		// The first arm uses the shared task, which also sets hasTask. Every later arm
	    		// needs a new TimerTask.
	    		if(!hasTask){
	             tExit.schedule(task, 2000);
	    		}else{
	             tExit.schedule(new TimerTask() {
	                 @Override
	                 public void run() {
	                     isExit = false;
	                 }
	             }, 2000);
	    		}
	             
	    	}else{
					Map<String,HashMap<String,String>> temp = (Map<String,HashMap<String,String>>)DataCenter.getInstance().getStaticmap();
					if(temp!=null){
						HotAppControler.getInstance().setAct(getInstance());
						Iterator it = temp.keySet().iterator();
						while(it.hasNext()){
							String key = (String) it.next();
							HashMap<String,String> item = temp.get(key);
							Iterator ity = item.keySet().iterator();
							while(ity.hasNext()){
								String key1 = (String) ity.next();
								Static sta = new Static();
								sta.setKey(key);
								sta.setId(key1);
								sta.setCount(item.get(key1));
								StaticDao.getInstance().addOneStatic(sta);
								Log.i("lst", "key = " + key+" key1 = " + key1 + "value = " + item.get(key1));
							}
						}
					}
					finish(); 
			  }
	    }
	    return false; 
	}

    Timer tExit = new Timer();  
    TimerTask task = new TimerTask() {  
        @Override  
        public void run() {  
            isExit = false;  
            hasTask = true;    
        }  
    }; 	
    
    /**
     * Shows the located branch name from the city map; confirming sends the ad list request again
     * with null parameters. The header and city key are read from the "city" preferences under
     * "branchName", not from the "branch" preferences.
     */
    public void makeCityAlert (){
    	new AlertDialog.Builder(this).setTitle("定位成功").setMessage("您当前定位的机构为："+(String)DataCenter.getInstance().getCityMap().get("branchName"))
    	
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				HotAppControler.getInstance().SendAdList(null);
				dialog.dismiss();
			}

		}).setCancelable(false).show();
    	SharedPreferences consult = getSharedPreferences("city",
				MODE_PRIVATE);
		setText(consult.getString("branchName", "全国"));
		DataCenter.getInstance().setCityKey(consult.getString("branchName", "全国"));
    }
    
    /**
     * Works like makeCityAlert, but leaves the header and city key unchanged.
     */
    public void selfmakeCityAlert (){
    	new AlertDialog.Builder(this).setTitle("选择成功").setMessage("您当前选择的机构为："+(String)DataCenter.getInstance().getCityMap().get("branchName"))
    	
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				HotAppControler.getInstance().SendAdList(null);
				dialog.dismiss();
			}

		}).setCancelable(false).show();
    	
    }
	
    public boolean onTouchEvent(MotionEvent event) {
    	// Only after tab 2 was tapped, and only when the focused view has a window token, a touch
    	// down refreshes MyAppHome.
    	if(appflag){
			switch (event.getAction()){
		        case MotionEvent.ACTION_DOWN: 
		            if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
		            	MyAppHome mah = MyAppHome.getInstance();
		            	mah.refresh();
		            }   
		        break; 
		    } 
		}
        return super.onTouchEvent(event);
    }
    

	public void back(){
    	 Toast.makeText(Main.getInstance(), "很抱歉，该应用无法为您服务", Toast.LENGTH_LONG).show();
    }
}
