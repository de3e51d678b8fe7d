/*
 * Hosts the app's main screen: a five-tab bottom bar, a center container that the tab controllers
 * fill, and a half-width side menu shown by scrolling a MainScrollView sideways. Tab taps and
 * side-menu item taps go by index to the same controller singletons, and setButton keeps the bar's
 * highlight in step. The side menu is made visible only by the mScrollToButton runnable posted on
 * mHandler. Each opening rereads the stored user id and name, refreshes the promo entries from
 * DataCenter and fetches the avatar on a background thread. A static instance pointer and a static
 * user_id let other classes and the static helpers reach this screen's state.
 */
package com.brinolin.abc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.BadgeView;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.MainLeftItem;
import com.brinolin.abc.view.SearchActivity;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.home.AirTicketActivity;
import com.brinolin.abc.view.home.HomeActivity;
import com.brinolin.abc.view.my.AccountActivity;
import com.brinolin.abc.view.shop.ShopActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends BaseActivity implements Handler.Callback{
	static Resources res;
	private RadioButton[] buttons;
	private View[] vg;
	private LinearLayout container;
	/**
	 * Set to this in onCreate and returned by getInstance, so the static handler and other classes
	 * reach the live activity, which also serves as the Context for toasts and intents.
	 */
	private static MainActivity main = null;
	private ListView lvLeft;
	private MainLeftItem adapter;
	private int screenWidth;
	private LinearLayout cateMenu;
	private View closeMenu;
	private LayoutInflater inflater;
	private ImageView ivLeft, loginimage;
	MyApp app;
	BadgeView badge;
	String imagePath = "http://portal.example/api/user/photo.do";
	private Bitmap myBitmap;
	private Bitmap image;
	ArrayList<Map<String,Object>> leftlist;
	private Button click_login,searchbutton;
	private View vLine;
	private MainScrollView scrollView;
	private LinearLayout closeMenuLinear, left_app, left_goods, bg;
	private TextView texttitle, btnOver, imagetext1,
			imagetext2,textName, textleft_app, textleft_goods;
	/**
	 * Index of the tab whose view is in container, written by setView; it starts as the resource
	 * id of the first button rather than an index.
	 */
	private int state;
	/**
	 * Static so getBitmapFromServer can add it to the avatar request; 0 means no stored login, and
	 * it is reread from the userid preferences in onCreate and each time the menu opens.
	 */
	private static int user_id = 0;
	private SharedPreferences sp, preferences;
	/**
	 * Static handler for download failures: a message with what 0 shows a toast naming the
	 * bundle's appname, then calls Utils.refreshPage; other what values are ignored.
	 */
	public static Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Toast.makeText(getInstance(),
						"应用" + msg.getData().getString("appname") + "下载失败，请重新下载", 1000).show();
				Utils.refreshPage();
			}
		};
	};
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	private String user_name;
	/**
	 * True while the side menu is hidden, meaning the next run of mScrollToButton opens it.
	 */
	private boolean isOpen = true;
	/**
	 * Main-thread handler through which every menu toggle is posted, so the toggle runs after the
	 * current click handling returns.
	 */
	Handler mHandler=new Handler();
	boolean firstfFlag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		setContentView(R.layout.activity_main);
		main = this;
		//第一次进入界面
		preferences = getSharedPreferences("welcome",Context.MODE_PRIVATE);
		//获取保存在sp 的userid
		sp = getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		//根据userid判断用户有没有登录
		if (sp != null) {
			// A missing key yields 0, the not-logged-in value.
			user_id = sp.getInt("id", 0);
		}
		Boolean user_first = preferences.getBoolean("FIRST", true);
		// Marks the first launch as done, so later launches read false.
		if(user_first){
			preferences.edit().putBoolean("FIRST", false).commit();
		}

		texttitle = (TextView) findViewById(R.id.texttitle);
		searchbutton=(Button)findViewById(R.id.main_search);
		btnOver = (TextView) findViewById(R.id.main_over);
		bg = (LinearLayout) findViewById(R.id.bg);
		bg.setBackgroundColor(getResources().getColor(R.color.bg));
		// initLeft must run before the tab listeners are set, since they use lvLeft and cateMenu,
		// which it looks up.
		initLeft();
		state = R.id.ab0;
		inflater = LayoutInflater.from(this);

		buttons = new RadioButton[5];
		vg = new ViewGroup[5];

		container = (LinearLayout) findViewById(R.id.container);
		buttons[0] = (RadioButton) findViewById(R.id.ab0);
		buttons[1] = (RadioButton) findViewById(R.id.ab1);
		buttons[2] = (RadioButton) findViewById(R.id.ab2);
		buttons[3] = (RadioButton) findViewById(R.id.ab3);
		buttons[4] = (RadioButton) findViewById(R.id.ab4);
		buttons[0].setTextColor(getResources().getColor(R.color.textchose));

		// Each button's tag is its position, so one listener body serves all five and maps the
		// tapped button to the controller with the same index.
		for(int i = 0 ; i < buttons.length ; i++){
			buttons[i].setTag(i);
			buttons[i].setOnClickListener(new OnClickListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					setButton(index);
					lvLeft.setOnItemClickListener(mitemclick);
					// Tapping the tab already shown only updates the highlight; otherwise the
					// matching controller loads its view, the menu is hidden, and the view cached
					// for that index goes into the container.
					if(state != index){
						if (index == 0) {
							HomeControler.getInstance().loadView(0, null);
							cateMenu.setVisibility(View.GONE);
						} else if (index == 1) {
							ShopControler.getInstance().loadView(1, null);
							ShopActivity.getInstance().shopupdate(); 
							HomeActivity.getInstance().finish();
							cateMenu.setVisibility(View.GONE);
						} else if (index == 2) {
							ShopCarControler.getInstance().loadView(2,null);
							cateMenu.setVisibility(View.GONE);
						} else if (index == 3) {
							AppControler.getInstance().loadView(3, null);
							cateMenu.setVisibility(View.GONE);
						} else if (index == 4) {
							MyControler.getInstance().loadView(4, null);
							cateMenu.setVisibility(View.GONE);
						}
						// getView returns whatever was last cached in vg for this index, which is
						// null before any setView(v, index) for it; a null clears the container
						// and still records the index.
						setView(getView(index), index);
						Log.i("main", "dddddddddddddd"+index);
					}
				}
			});
		}

		searchbutton.setOnClickListener(new OnClickListener() {
			//启动SearchActivity
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MainActivity.this,SearchActivity.class);
				startActivity(intent);
			}
		});


		// setupView is empty, so startup shows the home tab through HomeControler with the menu
		// hidden.
		setupView();
		HomeControler.getInstance().loadView(0, null);
		cateMenu.setVisibility(View.GONE);
	}
	//设置中间区域的内容
	public void setView(View v,int index) {
		// Caches v under index so getView can put it back later, and records index in state even
		// when v is null.
		container.removeAllViews();
		if(v != null){
			vg[index] = v;
			container.addView(vg[index]);
		}   
		state = index;
	}
	//设置底部五个按钮
	public void setButton(int index){
		// Only the button at index ends up checked with the chosen text color; an index outside
		// 0..4 leaves all five unchecked.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setChecked(i==index);
			buttons[i].setTextColor(i==index ? getResources().getColor(R.color.textchose): getResources().getColor(R.color.textnotchose));

		}
	}
	public View getView(int index){
		View view;

		// Every case returns vg[index]; an index outside 0..4 throws
		// ArrayIndexOutOfBoundsException.
		switch (index) {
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
			case 4:
				view = vg[4];
				break;
			default:
				view = vg[index];
				break;
		}
		return view;
	}
	public void setView(View v){
		// Unlike setView(v, index), this neither caches the view nor changes state.
		container.removeAllViews();
		if(v != null){
			container.addView(v);
		}   
	}

	public static MainActivity getInstance(){
		// Returns the activity set in onCreate; if none has been set yet, a plain new instance is
		// created and kept.
		if(main==null)
		{
			main = new MainActivity();
		}
		return main;
	}

	private void initLeft(){
		lvLeft=(ListView) findViewById(R.id.list_left);
		loginimage=(ImageView) findViewById(R.id.pc);
		loginimage.setOnClickListener(mClickListener);
		textName = (TextView) findViewById(R.id.textlogin);
		click_login = (Button) findViewById(R.id.click_login);
		click_login.setOnClickListener(mClickListener);
		left_app = (LinearLayout) findViewById(R.id.lefe_app);
		left_goods = (LinearLayout) findViewById(R.id.lefe_shop);
		imagetext1 = (TextView) findViewById(R.id.mainleft_imagetext1);
		imagetext2 = (TextView) findViewById(R.id.mainleft_imagetext2);
		textleft_app = (TextView) findViewById(R.id.mainleft_app);
		textleft_goods = (TextView) findViewById(R.id.mainleft_goods);
		scrollView = (MainScrollView) findViewById(R.id.ScrollView);
		ivLeft=(ImageView) findViewById(R.id.left);	
		cateMenu=(LinearLayout) findViewById(R.id.cate_menu);	
		closeMenuLinear = (LinearLayout) findViewById(R.id.close_menu_linear);
		closeMenu = findViewById(R.id.close_menu);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		 // Example: on a 1080-pixel-wide screen the menu and the close area are 540 pixels each,
		 // while bg and the scroll view take the full 1080; mScrollToButton scrolls by the same
		 // half width to hide the menu.
		 screenWidth = metric.widthPixels;  
		LinearLayout.LayoutParams menuparams = (LinearLayout.LayoutParams) cateMenu.getLayoutParams();
		menuparams.width=screenWidth*1/2;
		cateMenu.setLayoutParams(menuparams);
		
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)bg.getLayoutParams();
		params.width=screenWidth;
		bg.setLayoutParams(params);
		
		LinearLayout.LayoutParams scroll_params=(LinearLayout.LayoutParams)scrollView.getLayoutParams();
		scroll_params.width=screenWidth;
		scrollView.setLayoutParams(scroll_params);
		
		LinearLayout.LayoutParams closeparams = (LinearLayout.LayoutParams) closeMenu.getLayoutParams();
		closeparams.width=screenWidth/2;
		closeMenu.setLayoutParams(closeparams);

		ivLeft.setOnClickListener(mClickListener);
		setListener();
		
		// Pairs each title with the drawable at the same index, so DataCenter.drawables must hold
		// at least as many entries as the title array.
		String[] list=getResources().getStringArray(R.array.title);
		leftlist=new ArrayList<Map<String,Object>>();
		for(int i=0;i<list.length;i++)
		{
			HashMap<String, Object> map= new HashMap<String, Object>();
			map.put("title",list[i]);
			map.put("img", DataCenter.getInstance().drawables[i]);
			leftlist.add(map);
		}
		adapter=new MainLeftItem(this, leftlist);
		lvLeft.setAdapter(adapter);


		vLine = findViewById(R.id.view_line);
		vLine.setVisibility(View.VISIBLE);
		lvLeft.setEnabled(true);
		lvLeft.setOnItemClickListener(mitemclick);
	
	}

	private void setListener() {
		closeMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			// Tapping the area beside the open menu posts the toggle, which closes it.
			mHandler.post(mScrollToButton);	
			}
		});
	}
	public void setupView() {
		
	}
	private OnClickListener mClickListener =new OnClickListener() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			// Any tap on the avatar or the login button toggles the menu first, then opens
			// LoginActivity when user_id is 0 or AccountActivity otherwise; both ids take the same
			// path.
			mHandler.post(mScrollToButton);
			if(v.getId() == R.id.pc){
				if(user_id == 0){
					Intent intent = new Intent(MainActivity.this,LoginActivity.class);
					startActivity(intent);
					cateMenu.setVisibility(View.GONE);
				}else {
					Intent intent = new Intent(MainActivity.this,AccountActivity.class);
					startActivity(intent);
					cateMenu.setVisibility(View.GONE);
				}
			}else if(v.getId() == R.id.click_login){
				if(user_id == 0){
					Intent intent = new Intent(MainActivity.this,LoginActivity.class);
					startActivity(intent);
					cateMenu.setVisibility(View.GONE);
				}else {
					Intent intent = new Intent(MainActivity.this,AccountActivity.class);
					startActivity(intent);
					cateMenu.setVisibility(View.GONE);
				}

			}
		}
	};

	/**
	 * Toggles the side menu. When isOpen is true it scrolls to x=0 to reveal the half-width menu
	 * and clears the flag. Otherwise it scrolls by screenWidth/2 to hide the menu and sets the
	 * flag. The menu starts hidden and isOpen starts true, so the first post opens it.
	 */
	private Runnable mScrollToButton=new Runnable() {
		@Override
		public void run() {
			if(isOpen){
				Log.i("main", "open");
				cateMenu.setVisibility(View.VISIBLE);
				scrollView.smoothScrollTo(0, 0);

				isOpen=false;
				closeMenuLinear.setVisibility(View.VISIBLE);
				// When DataCenter holds neither promo message yet, a home request is sent instead;
				// otherwise updatemessage fills the menu entries from the stored maps.
				if(DataCenter.getInstance().getAppMessage() == null && DataCenter.getInstance().getGoodsMessage() == null){
					HomeControler.getInstance().sendhomeMessage();
				}else{
					updatemessage();
				}

				// Rebuilds the list and adapter on each opening, in the same way as initLeft.
				String[] list=getInstance().getResources().getStringArray(R.array.title);
				leftlist=new ArrayList<Map<String,Object>>();
				for(int i=0;i<list.length;i++)
				{
					HashMap<String, Object> map= new HashMap<String, Object>();
					map.put("title",list[i]);
					map.put("img", DataCenter.getInstance().drawables[i]);
					leftlist.add(map);
				}
				if(leftlist!=null)
				{
					adapter=new MainLeftItem(getInstance(), leftlist);
					lvLeft.setAdapter(adapter);
				}
					Log.i("Main", "sp"+sp);

					if(sp!=null)
					{
						// An empty or missing name shows the login prompt text.
						String name = sp.getString("username", "");
						//如果有
						if(name!=null&&!name.equals("")) {
							textName.setText(name);
						}else{
							textName.setText(getResources().getText(R.string.login));
						}
						// Rereads the id, so a login made while the menu was closed takes effect
						// here and in getBitmapFromServer.
						user_id=sp.getInt("id", 0);


					if(user_id==0)
					{
						loginimage.setClickable(true);
					}
					else {
						//显示头像
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The anonymous Runnable's initializer runs when it is constructed
								// inside this background thread, so the network fetch happens off
								// the main thread; only run(), posted to the view, touches the UI,
								// and it falls back to the default avatar when the fetch returns
								// null.
								loginimage.post(new Runnable() {
									private Bitmap b;
									{
									    b = getBitmapFromServer(imagePath);
									}
									@Override
									public void run() {
										if(b == null)
											loginimage.setBackgroundResource(R.drawable.weidenglutx);
										else{
											image = toRoundBitmap(b);
											loginimage.setImageBitmap(image);
										}
									}
								});
							}
						}).start();
					loginimage.setClickable(true);
					user_name = sp.getString("username", "");
					Log.i(user_name, "user_name"+user_name);
			
					// Logged-in users see their name in place of the login button.
					click_login.setVisibility(View.GONE);
					textName.setText(user_name);	
				}
			}
			else{
				// With no preferences object, the menu shows the default avatar and the login
				// text.
				loginimage.setBackgroundResource(R.drawable.weidenglutx);
				loginimage.setClickable(true);
				textName.setText(getResources().getText(R.string.login));
			}
				}else {
					Log.i("main", "close");
					// Scrolling to half the screen width moves the half-width menu out of view.
					scrollView.smoothScrollTo(screenWidth*1/2, 0);
					isOpen=true;
					closeMenuLinear.setVisibility(View.GONE);	
				}
		}
	};

	public TextView getTexttitle() {
		return texttitle;
	}

	public void setTexttitle(TextView texttitle) {
		this.texttitle = texttitle;
	}

	public TextView getBtnOver() {
		return btnOver;
	}

	public void setBtnOver(TextView btnOver) {
		this.btnOver = btnOver;
	}

	public Button getSearchbutton() {
		return searchbutton;
	}

	public void setSearchbutton(Button searchbutton) {
		this.searchbutton = searchbutton;
	}

	public ImageView getIvLeft() {
		return ivLeft;
	}

	public void setIvLeft(ImageView ivLeft) {
		this.ivLeft = ivLeft;
	}
	@Override
	protected void onResume(){
		super.onResume();
		ShopControler.getInstance().setAct(this);
		MyControler.getInstance().setAct(this);
	}
//侧边菜单列表点击
	AdapterView.OnItemClickListener mitemclick = new AdapterView.OnItemClickListener() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
			// The highlighted tab follows the menu position, so positions 0..4 line up with the
			// bottom buttons.
			setButton(position);

			if(position==0){
				HomeControler.getInstance().loadView(0, null);
				cateMenu.setVisibility(View.GONE);
				mHandler.post(mScrollToButton);
			}else if(position==1){
				// Sets the DataCenter shop mode to 0 before loading the shop tab.
				DataCenter.getInstance().setShopandbuy("0");
				ShopControler.getInstance().loadView(1, null);
				MainActivity.getInstance().setButton(1);
				cateMenu.setVisibility(View.GONE);
				mHandler.post(mScrollToButton);
			}else if(position==2){
				// The cart needs a stored non-zero id; otherwise LoginActivity opens and the menu
				// stays open.
				if(sp!=null){
					int userid = sp.getInt("id", 0);
					if(userid!=0)
					{
						ShopCarControler.getInstance().loadView(2,null);
						cateMenu.setVisibility(View.GONE);
						mHandler.post(mScrollToButton);
					}
					else{
						Intent intent=new Intent();
						intent.setClass(MainActivity.getInstance(), LoginActivity.class);
						MainActivity.getInstance().startActivity(intent);
					}
				}else{
					Intent intent=new Intent();
					intent.setClass(MainActivity.getInstance(), LoginActivity.class);
					MainActivity.getInstance().startActivity(intent);
				}
			}else if(position==3){
				// Position 3 starts the Main activity instead of loading a tab through a
				// controller.
				Intent it2 = new Intent(MainActivity.getInstance(), Main.class);
				startActivity(it2);
				cateMenu.setVisibility(View.GONE);
				mHandler.post(mScrollToButton);
			}else if(position==4){
				MyControler.getInstance().loadView(4, null);
				cateMenu.setVisibility(View.GONE);
				mHandler.post(mScrollToButton);
			}
		}
	};

	//从服务器获取用户头像
	public static Bitmap getBitmapFromServer(String imagePath){
		// Blocking HTTP GET that sends the static user_id as the userId query value; it must run
		// off the main thread, as it does in the avatar thread.
		HttpGet get = new HttpGet(imagePath+"?userId="+user_id);
		HttpClient client = new DefaultHttpClient();
		Bitmap pic = null;
		try {
			Log.i("pic", "pic"+pic);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Decodes with 4444 color, which uses half the memory per pixel of 8888; decodeStream
			// returns null when the body is not a decodable image.
			opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			opt.inInputShareable = true;
			opt.inPurgeable = true;
			pic = BitmapFactory.decodeStream(entity.getContent(), null, opt);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each call builds its own client, and its connection manager is shut down on every
			// path.
			client.getConnectionManager().shutdown();
		}
		// Null after any ClientProtocolException or IOException, which are only printed.
		return pic;
 	}

	//圆圈头像
	 public Bitmap toRoundBitmap(Bitmap bitmap) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float roundPx;
			float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
			// Crops to the centered square of the shorter side. Example: a 200x100 bitmap gives
			// roundPx 50, clip 50, a source rect (50,0)-(150,100) and a 100x100 output; roundPx
			// uses integer division, so a width of 101 gives 50.
			if (width <= height) {
				roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
		roundPx = height / 2;
		float clip = (width - height) / 2;
		left = clip;
		right = width - clip;
		top = 0;
		bottom = height;
		width = height;
		dst_left = 0;
		dst_top = 0;
		dst_right = height;
		dst_bottom = height;
	}

	Bitmap output = Bitmap.createBitmap(width, height,  
			Config.ARGB_4444);  
			Canvas canvas = new Canvas(output);  

			final int color = 0xff424242;  
			final Paint paint = new Paint();  
			final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);  
			final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);  
			final RectF rectF = new RectF(dst);  

			paint.setAntiAlias(true);  

			canvas.drawARGB(0, 0, 0, 0);  
			paint.setColor(color);  

			// Draws an opaque circle (corner radius half the side) into the transparent square;
			// SRC_IN then keeps bitmap pixels only inside that circle, leaving the corners
			// transparent.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  

			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));  
			canvas.drawBitmap(bitmap, src, dst, paint);  
			return output;      
	}

	/**
	 * Handler.Callback method that handles nothing and returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	public void updatemessage()
	{
		// Each non-null map sets its entry's text and, by its id, the click action: 0 opens its
		// url in AirTicketActivity with the stored user id once logged in, -1 disables the entry,
		// and any other id requests details.
		final Map<String,Object> appmap = DataCenter.getInstance().getAppMessage();
		final Map<String,Object> goodsmap = DataCenter.getInstance().getGoodsMessage();
		String id;
		if(appmap != null)
		{
			textleft_app.setText(String.valueOf(appmap.get("message")));
			// String.valueOf turns a missing or null iconWord into the text null, which is skipped
			// so the current icon text stays.
			if(!String.valueOf(appmap.get("iconWord")).equals("null"))
				imagetext2.setText(String.valueOf(appmap.get("iconWord")));
			id = String.valueOf(appmap.get("id"));
			if(id.equals("0"))
			{
				left_app.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(sp!=null){
							int userid = sp.getInt("id", 0);
							if(userid != 0)
							{
								Intent intent=new Intent();
								intent.putExtra("airurl", String.valueOf(appmap.get("url"))+"?userId="+userid);
								intent.setClass(MainActivity.getInstance(), AirTicketActivity.class);
								MainActivity.getInstance().startActivity(intent);	
								cateMenu.setVisibility(View.GONE);
								mHandler.post(mScrollToButton);
							}
							else{
								Intent intent = new Intent(MainActivity.getInstance(), LoginActivity.class);
								MainActivity.getInstance().startActivity(intent);
							}
						}else{
							Intent intent = new Intent(MainActivity.getInstance(), LoginActivity.class);
							MainActivity.getInstance().startActivity(intent);
						}
					}
				});
			}else if(id.equals("-1"))
			{
				left_app.setEnabled(false);
			}else{
				// Any other id requests the app's details by its appId through AppControler, then
				// closes the menu.
				left_app.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String,String> map = new HashMap<String, String>();
						map.put("id", String.valueOf(appmap.get("appId")));
						AppControler.getInstance().sendReqAppDetail(map);	
						cateMenu.setVisibility(View.GONE);
						mHandler.post(mScrollToButton);
					}
				});

			}
		}

		if(goodsmap != null)
		{
			textleft_goods.setText(String.valueOf(goodsmap.get("message")));
			if(!String.valueOf(goodsmap.get("iconWord")).equals("null"))
				imagetext1.setText(String.valueOf(goodsmap.get("iconWord")));
			id = String.valueOf(goodsmap.get("id"));
			if(id.equals("0"))
			{
				left_goods.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(sp!=null){
							int userid = sp.getInt("id", 0);
							if(userid != 0)
							{
								Intent intent=new Intent();
								intent.putExtra("airurl", String.valueOf(goodsmap.get("url"))+"?userId="+userid);
								intent.setClass(MainActivity.getInstance(), AirTicketActivity.class);
								MainActivity.getInstance().startActivity(intent);	
								cateMenu.setVisibility(View.GONE);
								mHandler.post(mScrollToButton);
							}
							else{
								Intent intent = new Intent(MainActivity.getInstance(), LoginActivity.class);
								MainActivity.getInstance().startActivity(intent);
							}
						}else{
							Intent intent = new Intent(MainActivity.getInstance(), LoginActivity.class);
							MainActivity.getInstance().startActivity(intent);
						}
					}
				});
			}else if(id.equals("-1"))
			{
				left_goods.setEnabled(false);
			}else{
				// Sends a goods request keyed by goodsId to the shop controller, then closes the
				// menu.
				left_goods.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Map map = new HashMap();
						map.put("request","goods");
						map.put("goods_id", goodsmap.get("goodsId"));
						ShopControler.getInstance().sendProductInfo(map);
						cateMenu.setVisibility(View.GONE);
						mHandler.post(mScrollToButton);
					}
				});
			}
		}
	}
	/**
	 * Static flag that marks a first back press within the last two seconds.
	 */
	private static Boolean isExit = false; 

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key counts; the first press warns and schedules a
		// 2000 ms timer that clears isExit, and a second press before then finishes the activity.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				final Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false; 
						tExit.cancel();
					}
				}, 2000); 
			} else {
				finish();
			}
		}
		// Back key events are consumed here; every other key event goes to super.dispatchKeyEvent.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
}
