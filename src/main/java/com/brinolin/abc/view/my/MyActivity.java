/*
 * Builds and drives the user-account screen on top of the shared MainActivity window: loadView
 * inflates the layout, restyles MainActivity's title bar, reads the saved user id from the
 * "userid" preferences, and wires the order shortcuts and the menu list to controller requests or
 * to the login screen. The static userid read there is shared by onClick, update,
 * getBitmapFromServer, SenqUserCenterInfo and successleave, and 0 means nobody is logged in.
 * Network and file work (avatar download, share-image caching) runs on worker threads, and only
 * the view updates are posted back. update() turns the order counts held by DataCenter into
 * badges, and shareresult/showShare open the ShareSDK share panel from cached share texts.
 */
package com.brinolin.abc.view.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.share.MainAdapter;
import com.brinolin.abc.share.OnekeyShare;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.ShowView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import m.framework.ui.widget.slidingmenu.SlidingMenu;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Screen object that also serves as click listener for its own views and as the Handler.Callback
 * that receives the delayed message posted after the share image is cached.
 */
public class MyActivity extends ShowView implements View.OnClickListener,Handler.Callback
{
	private ListView listview;// 展示列表
	private SimpleAdapter simadapter;// 适配器
	private LinearLayout linlfk, linlsh, linlpl,linlorder;// 待付款，待收货，待评价,全部订单
	private Button my_tuichu;// 退出
	private String response;// 订单数量响应
	/**
	 * Instance handed out by getInstance; loadView overwrites it with the instance that built the
	 * view.
	 */
	private static MyActivity my;
	private TextView wait_pay;// 待付款数量
	private TextView wait_save;// 待收货数量
	private TextView wait_pinlun;// 待评论数量
	private TextView all_price;// 总订单数量
	/**
	 * Static, so the static getBitmapFromServer can read it. Set from preferences in loadView and
	 * cleared by successleave; every login check in onClick and update reads this value.
	 */
	private static int userid = 0;// 存放用户的id
	private SharedPreferences shareUser;
	/**用户头像*/
	private ImageView touxing_id;
	/**用户名*/
	private TextView userName_id;
	
	private Bitmap myBitmap; 

	private SharedPreferences sp;
	private Integer user_id;
	private String user_name;
	private String user_phone;
	String imagePath = "http://shop.example/app/user/photo.do";
	/**获取图像*/
	String url = "http://pay.example/server/"
			+ DataCenter.getInstance().getIconUrl();
	
	private Bitmap image;
	
	private SlidingMenu menu;
	
	private RelativeLayout relatehead;

	private String invUrl;
	
	private String no_pay;

	private Map results;

	/**
	 * Creates an instance lazily only if none exists yet. After loadView has run, this returns the
	 * instance whose view is on screen, which is what the finish() call in the list handler
	 * depends on.
	 */
	public static MyActivity getInstance()
	{
		if (my == null)
		{
			my = new MyActivity();
		}
		return my;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View loadView(Object data)
	{
		// MainActivity supplies the inflater and most contexts here, so the screen's views live in
		// MainActivity's window.
		View v = LayoutInflater.from(MainActivity.getInstance()).inflate(
				R.layout.myactivity, null);
		my = this;
		
		// The controller shows its progress dialog on this Activity, so it must be the one on screen.
		ShopControler.getInstance().setAct(MainActivity.getInstance());
		// The sliding menu must exist before the delayed message reaches handleMessage and before
		// showShare, since both dereference the menu field.
		menu();
		ShareSDK.initSDK(MainActivity.getInstance());
		// Keeps the file write in initImagePath off the UI thread. Message 1 is sent to this
		// object's handleMessage only after the image is cached, plus a 100 ms delay.
		new Thread()
		{
			@Override
			public void run()
			{
				initImagePath();
				
				UIHandler.sendEmptyMessageDelayed(1, 100,
    					MyActivity.this);
			}
		}.start();
		// Reuses MainActivity's shared title bar and turns its search button into a settings
		// button, so each screen that loads must restyle these itself.
		MainActivity.getInstance().getTexttitle().setText("我的账户");
		MainActivity.getInstance().getTexttitle().setBackgroundResource(android.R.color.transparent);
		MainActivity.getInstance().getTexttitle().setTextSize(18);
		MainActivity.getInstance().getTexttitle().setTextColor(Color.WHITE);
		
		MainActivity.getInstance().getSearchbutton().setVisibility(View.VISIBLE);
		MainActivity.getInstance().getSearchbutton().setBackgroundResource(R.drawable.shezhi);
		MainActivity.getInstance().getSearchbutton().setText("");
		
		MainActivity.getInstance().getSearchbutton().setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.getInstance(), MySetActivity.class);
				MainActivity.getInstance().startActivity(intent);
			}
		});

		linlfk = (LinearLayout) v.findViewById(R.id.my_fukuan);
		linlsh = (LinearLayout) v.findViewById(R.id.my_shouhuo);
		linlpl = (LinearLayout) v.findViewById(R.id.my_pinglun);
		linlorder = (LinearLayout) v.findViewById(R.id.my_allorder);
		userName_id = (TextView) v.findViewById(R.id.username_id);
		wait_pay = (TextView) v.findViewById(R.id.wait_pay_id);
		wait_save = (TextView) v.findViewById(R.id.wait_save_id);
		wait_pinlun = (TextView) v.findViewById(R.id.wait_pinglun_id);
		all_price = (TextView) v.findViewById(R.id.all_price);
		touxing_id = (ImageView) v.findViewById(R.id.touxing_id);
		relatehead = (RelativeLayout) v.findViewById(R.id.my_quan);
		relatehead.setOnClickListener(this);

		// The preferences file "userid" holds the login; a missing "id" reads as 0, which shows
		// the login prompt instead of a name.
		shareUser = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		
		if (shareUser != null)
		{
			userid = shareUser.getInt("id", 0);
			if (userid == 0)
			{
				userName_id.setText("点击头像登录");
			}
		}else{
			userName_id.setText("点击头像登录");
		}
		// Reads the same preferences again to get the name and phone too. The defaults are 0 and
		// "", so in practice the id decides which branch below runs.
		sp = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
		if(sp!=null){
			user_id = sp.getInt("id", 0);
			user_name=sp.getString("username", "");
			user_phone = sp.getString("phone", "");
			Log.i("MyActivity", ""+user_id+"===="+user_name+"====="+user_phone);
		}
		
		
		if (user_id != 0&&user_name!=null&&user_phone!=null){
			userName_id.setText(user_name);
			// The anonymous Runnable is constructed inside the worker thread, so its field
			// initializer, the HTTP download, runs there too. Only run() executes on the view's
			// thread, after post.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					touxing_id.post(new Runnable()
					{
						final Bitmap b = getBitmapFromServer(imagePath);
						@Override
						public void run()
						{
							// 判断b是否为空
							if (b == null)
							{
								touxing_id.setBackgroundResource(R.drawable.weidenglutx);
							}
							else{
								image = toRoundBitmap(b);
								touxing_id.setImageBitmap(image);
							}
						}
					});
				}
			}).start();
		}
		else{
			userName_id.setText("点击头像登录");
		}
		

		listview = (ListView) v.findViewById(R.id.my_list);
		my_tuichu = (Button) v.findViewById(R.id.my_tuichu);
		wait_pay = (TextView) v.findViewById(R.id.wait_pay_id);
		wait_save = (TextView) v.findViewById(R.id.wait_save_id);
		wait_pinlun = (TextView) v.findViewById(R.id.wait_pinglun_id);
		all_price = (TextView) v.findViewById(R.id.all_price);
		my_tuichu.setOnClickListener(this);
		linlfk.setOnClickListener(this);
		linlsh.setOnClickListener(this);
		linlpl.setOnClickListener(this);
		linlorder.setOnClickListener(this);
		String[] list = MainActivity.getInstance().getResources()
				.getStringArray(R.array.mylist);// 用数组收放列表text值
		// Each row is a one-key map; "text" is bound to my_listitemtext, so rows follow the order
		// of the mylist string array.
		ArrayList<Map<String, Object>> al = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", list[i]);
			al.add(map);
		}
		simadapter = new SimpleAdapter(MainActivity.getInstance(), al,
				R.layout.my_listitem, new String[]
				{ "text" }, new int[]
				{ R.id.my_listitemtext });
		listview.setAdapter(simadapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				// Preferences are read again on each click, and each branch uses a local id that
				// shadows the static field, so a login finished after loadView is seen here.
				shareUser = MainActivity.getInstance().getSharedPreferences("userid", Context.MODE_PRIVATE);
				// arg2 is the clicked row's position: 0 message list, 1 favourites, 2 account, 3
				// addresses, 4 help, 5 share. Rows 2 and 4 skip the login check.
				if (arg2 == 0)
				{
					if (shareUser != null)
					{
						int userid = shareUser.getInt("id", 0);
						if (userid != 0)
						{
							DataCenter.getInstance().setIddelete("0");
							Map<String, String> hashmap = new HashMap<String, String>();
							hashmap.put("userId", String.valueOf(userid));
							// The first page is requested: start 1, 10 items, and an empty
							// lastTime.
							hashmap.put("start", "1");
							hashmap.put("size", "10");
							hashmap.put("lastTime", "");
							MyControler.getInstance().SendMessageList(hashmap);
						}
						else
						{
							Intent intent = new Intent();
							intent.setClass(MainActivity.getInstance(),
									LoginActivity.class);
							MainActivity.getInstance().startActivity(intent);
						}
					}
				}
				else if (arg2 == 1)
				{
					if (shareUser != null)
					{
						int userid = shareUser.getInt("id", 0);
						if (userid != 0)
						{
							DataCenter.getInstance().setCollectiontype("0");
							Map<String, String> map = new HashMap<String, String>();
							map.put("userId", String.valueOf(userid));
							map.put("start", "1");
							map.put("size", "10");
							ShopControler.getInstance().SenqGoodsCollectList(
									map);
						}
						else
						{
							Intent intent = new Intent();
							intent.setClass(MainActivity.getInstance(),
									LoginActivity.class);
							MainActivity.getInstance().startActivity(intent);
						}
					}
				}
				else if (arg2 == 2)
				{
					Intent intent = new Intent();
					intent.setClass(MainActivity.getInstance(),
							AccountActivity.class);
				
					MainActivity.getInstance().startActivity(intent);
					// getInstance returns the instance that built this view, so this finishes the
					// current screen after the account screen starts.
					MyActivity.getInstance().finish();
				}
				else if (arg2 == 3)
				{
					// These two address flags are set before the login check, so they stay set
					// even when the user is sent to the login screen.
					DataCenter.getInstance().setAddChose(false);
					DataCenter.getInstance().setAddressAdmin("1");
					if (shareUser != null)
					{
						int userid = shareUser.getInt("id", 0);
						if (userid != 0)
						{
							Map<String, String> map2 = new HashMap<String, String>();
							map2.put("userId", String.valueOf(userid));
							MyControler.getInstance().SenqAddAdmin(map2);
						}
						else
						{
							Intent intent = new Intent();
							intent.setClass(MainActivity.getInstance(),
									LoginActivity.class);
							MainActivity.getInstance().startActivity(intent);
						}
					}
					
				}
				else if (arg2 == 4)
				{
					Intent intent = new Intent();
					intent.setClass(MainActivity.getInstance(),
							HelpCenterActivity.class);
					MainActivity.getInstance().startActivity(intent);
				}
				else if (arg2 == 5)
				{
					DataCenter.getInstance().setDefferentshare("3");
					// A null cache means the share texts have not been fetched yet, so they are
					// requested from the server; otherwise the cached array is used directly.
					JSONArray result = DataCenter.getInstance().getShareresult();
					if(result==null)
					{
						ShopControler.getInstance().setAct(MainActivity.getInstance());
						ShopControler.getInstance().sendShareAddress();
					}
					else {
						shareresult();
					}
				}
			}
		});
		Utils.setListViewHeightBasedOnChildren(listview);
		// The order-count badges are filled by update() when the user-centre reply comes back.
		if (userid != 0)
		{
			SenqUserCenterInfo();
		}
		return v;
	}
	/**
	 * Makes sure a JPEG copy of the bundled pic drawable exists in ShareSDK's cache directory and
	 * stores its path in TEST_IMAGE. TEST_IMAGE is left null if saving fails or anything is
	 * thrown. An existing file is reused without being rewritten.
	 */
	private void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(MainActivity.getInstance(), null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				Bitmap pic = BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.pic);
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

	private static final String FILE_NAME = "/pic_2014sf.jpg";
	public static String TEST_IMAGE;
	/**
	 * Unlike the list handler, these branches use the static userid captured in loadView. The pay
	 * and all-orders shortcuts need no login and only store an order status, "1" or "4", before
	 * opening their screen.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.my_fukuan)
		{
			DataCenter.getInstance().setOrderStatus("1");
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),
					WaitGoodandEatActivity.class);
			MainActivity.getInstance().startActivity(intent);
		}
		else if (v.getId() == R.id.my_shouhuo)
		{
			
			if(userid!=0)
			{
				Map<String,Object> map1 = new HashMap<String,Object>();
				// Unpaid-for-shipping and uncommented orders are fetched with the same order_list
				// request and differ only in the "type" value.
				map1.put("request", "order_list");
				map1.put("user_id",userid);
				map1.put("type", "no_ship");
				MyControler.getInstance().sendMyTakeGoodsList(map1);
			}
		
			else
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.getInstance(),
						LoginActivity.class);
				MainActivity.getInstance().startActivity(intent);
			}

		}
		else if (v.getId() == R.id.my_pinglun)
		{
			
			if(userid!=0)
			{
				Map<String,Object> map2 = new HashMap<String,Object>();
				map2.put("request", "order_list");
				map2.put("user_id",userid);
				map2.put("type", "no_comment");
				MyControler.getInstance().sendMyWaitDiscussList(map2);
			}
		
			else
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.getInstance(),
						LoginActivity.class);
				MainActivity.getInstance().startActivity(intent);
			}
			
		}
		else if (v.getId() == R.id.my_allorder)
		{
			DataCenter.getInstance().setOrderStatus("4");
	
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),
					DefferentOrder.class);
			MainActivity.getInstance().startActivity(intent);
		}
		else if (v.getId() == R.id.my_tuichu)
		{
			// With a user id stored, this sends a logout request; with none, the button opens the
			// login screen instead.
			if (userid != 0)
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", String.valueOf(userid));
				MyControler.getInstance().senqLogout(map);
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.getInstance(), LoginActivity.class);
				MainActivity.getInstance().startActivity(intent);
			}

		}
		else if (v.getId() == R.id.my_quan)
		{
			if (userid == 0)
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.getInstance(), LoginActivity.class);
				MainActivity.getInstance().startActivity(intent);
			}
			else{
				Intent intent = new Intent();
				intent.setClass(MainActivity.getInstance(),
						AccountActivity.class);
				MainActivity.getInstance().startActivity(intent);
			}			
		}

	}

	/**
	 * Reads the order counts from DataCenter: a count of "0" hides its badge, and any other value
	 * is shown as text. For example, no_pay "3" shows "3" on wait_pay. A null response, or no
	 * logged-in user, hides all four badges.
	 */
	public void update()
	{
		if (userid != 0)
		{
			response = DataCenter.getInstance().getResponse();
			Log.i("Mycontrol", response + "response");

			if (response == null)
			{
				wait_pay.setVisibility(View.GONE);
				wait_save.setVisibility(View.GONE);
				wait_pinlun.setVisibility(View.GONE);
				all_price.setVisibility(View.GONE);
			}
			else
			{

				// 待评价
				if (DataCenter.getInstance().getNo_comment().equals("0"))
				{
					wait_pinlun.setVisibility(View.GONE);
				}
				else
				{
					wait_pinlun.setVisibility(View.VISIBLE);
					wait_pinlun.setText(DataCenter.getInstance().getNo_comment()
							+ "");
				}
				// 待付款
				if (DataCenter.getInstance().getNo_pay().equals("0"))
				{
					wait_pay.setVisibility(View.GONE);
				}
				else
				{
					wait_pay.setVisibility(View.VISIBLE);
					wait_pay.setText(DataCenter.getInstance().getNo_pay() + "");
				}
				// 待收货
				if (DataCenter.getInstance().getNo_ship().equals("0"))
				{
					wait_save.setVisibility(View.GONE);
				}
				else
				{
					wait_save.setVisibility(View.VISIBLE);
					wait_save.setText(DataCenter.getInstance().getNo_ship() + "");
				}
				// 全部订单
				if (DataCenter.getInstance().getAll().equals("0"))
				{
					all_price.setVisibility(View.GONE);
				}
				else
				{
					all_price.setVisibility(View.VISIBLE);
					all_price
							.setText(DataCenter.getInstance().getAll() + "");
				}

			}
		}
		else{
			wait_pay.setVisibility(View.GONE);
			wait_save.setVisibility(View.GONE);
			wait_pinlun.setVisibility(View.GONE);
			all_price.setVisibility(View.GONE);
		}
		

	}

	/**从服务器获取用户头像 */
	public static Bitmap getBitmapFromServer(String urlString)
	{
		Bitmap bmp = null;

		// The user id goes in the query, e.g. imagePath + "?userId=42".
		String url = urlString + "?userId=" + userid;
		HttpGet httpRequest = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		try
		{
			Log.i("pic", "pic" + bmp);
			HttpResponse response = httpclient.execute(httpRequest);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			try
			{
				bmp = BitmapFactory.decodeStream(is);
			}
			finally
			{
				is.close();
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}

		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			httpclient.getConnectionManager().shutdown();
		}

		return bmp;

	}

	/**
	 * Crops the largest centred square and masks it to a circle. For a 300x200 input, roundPx =
	 * 100 and clip = 50, so src is (50,0,250,200), dst is (0,0,200,200) and the output is 200x200.
	 * The halving uses integer division before the float conversion, so odd sizes round down:
	 * width 201 gives roundPx 100.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap)

	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float roundPx;

		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

		if (width <= height)
		{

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

		}
		else
		{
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

		// ARGB_4444 keeps an alpha channel, so the pixels outside the circle stay transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();

		Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);

		Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);

		RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);// 设置画笔无锯齿

		canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

		// This colour never shows in the result: with SRC_IN, the bitmap's colours are kept only
		// where this shape left alpha. A round rect whose radius is half of a square side is a
		// circle.
		paint.setColor(0xff424242);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式

		canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形

		return output;
	}
	/**
	 * The button labelled cancel only finishes this screen. The other button opens the login
	 * screen and then finishes this one.
	 */
	public void showDialoginMyActivity()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(
				MainActivity.getInstance());
		alert.setTitle("您未登录，请登录");
		alert.setPositiveButton("取消",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						MyActivity.this.finish();
					}
				});
		alert.setNegativeButton("注册或登录",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent();
						intent.setClass(MainActivity.getInstance(),
								LoginActivity.class);
						MainActivity.getInstance().startActivity(intent);
						MyActivity.this.finish();
					}
				});
		alert.create().show();
	}
	/**侧滑*/
	private void menu()
	{
		// The menu is built on MainActivity's context. showShare later takes its strings and the
		// context for the share panel from menu.getContext().
		menu = new SlidingMenu(MainActivity.getInstance());

		menu.setMenuItemBackground(R.color.sliding_menu_item_down, R.color.sliding_menu_item_release);
		menu.setMenuBackground(R.color.sliding_menu_background);
		menu.setTtleHeight(cn.sharesdk.framework.utils.R.dipToPx(MainActivity.getInstance(), 44));
		menu.setBodyBackground(R.color.sliding_menu_body_background);
		menu.setShadowRes(R.drawable.sliding_menu_right_shadow);
		menu.setMenuDivider(R.drawable.sliding_menu_sep);
		menu.setAdapter(new MainAdapter(menu));
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
			{
				// Message 1 comes from the delayed send in loadView, after the share image has
				// been cached.
				menu.triggerItem(1, 1);
			}
				break;
				
			case 2:
			{
				getString(R.string.receive_rewards, msg.arg1);
	
			}
				break;
		}

		return false;
	}

	// 分享start
	public void showShare(boolean silent, String platform,String sharetext)
	{

		// 分享时Notification的图标和文字
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, menu.getContext().getString(R.string.app_name));
		// address是接收人地址，仅在信息和邮件使用
		oks.setAddress(" ");
		oks.setTitle(menu.getContext().getString(R.string.evenote_title));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(sharetext);
		// imageUrl是图片的网络地址
		oks.setImageUrl("http://pay.example/images/icon.png");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://shop.example/app/");
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment(menu.getContext().getString(R.string.share));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(menu.getContext().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://sharesdk.cn");

		oks.setVenueName("E购天街");
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.385711f);
		oks.setSilent(silent);
		if (platform != null)
		{
			oks.setPlatform(platform);
		}

		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(Email.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		// 启动分享GUI
		oks.show(menu.getContext());
	}

	public void nopay()
	{
		Toast.makeText(MainActivity.getInstance(), "您还没有待付款的订单哦!",
				Toast.LENGTH_SHORT).show();
	}

	public void noship()
	{
		Toast.makeText(MainActivity.getInstance(), "您还没有待收货的订单哦!",
				Toast.LENGTH_SHORT).show();
	}

	public void nocomment()
	{
		Toast.makeText(MainActivity.getInstance(), "您还没有待评价的订单哦!",
				Toast.LENGTH_SHORT).show();
	}

	public void all()
	{
		Toast.makeText(MainActivity.getInstance(), "您还没有下订单哦!",
				Toast.LENGTH_SHORT).show();
	}
	/**用户中心界面信息请求*/
	public void SenqUserCenterInfo()
	{
		// The user id is put in as an Integer here, while the list requests in loadView send it as
		// a String.
		Map<String,Object> map1 = new HashMap<String,Object>();
		map1.put("request", "user_center");
		map1.put("user_id", userid);
		MyControler.getInstance().SenqUserCenterInfo(map1);
		
	}
	/**
	 * Opens one share panel for each cached entry whose shareid reads "3". String.valueOf makes
	 * both the number 3 and the string "3" match, while a missing key becomes "null" and is
	 * skipped.
	 */
	public void shareresult(){
		JSONArray result = DataCenter.getInstance().getShareresult();
		if (result != null)
		{

			for (int i = 0; i < result.size(); i++)
			{
				JSONObject obj = (JSONObject) result.get(i);
				if (String.valueOf(obj.get("shareid")).equals("3"))
				{
					String text = String.valueOf(obj.get("msg"));
					showShare(false, null, text);
				}
			}
		}
	}
	/**
	 * Clearing the static id sends later shortcut clicks to the login screen, and makes update()
	 * hide all badges.
	 */
	public void successleave()
	{
		userid = 0;
		relatehead.setEnabled(true);
		userName_id.setText("点击头像登录");
	}
}
