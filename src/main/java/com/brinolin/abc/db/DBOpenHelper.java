/*
 * Creates and seeds the app's local SQLite database. The string constants name its tables and
 * columns, the constructors fix the file name and schema version, and onCreate builds the tables.
 * SQLiteOpenHelper runs onCreate inside a transaction on the first getReadableDatabase or
 * getWritableDatabase call for a missing file. The context saved by the constructor is therefore
 * already set when intData loads the region list from a raw resource into pub_cant. Callers build
 * their queries with the same constants, so renaming one changes both the schema and every query
 * that uses it.
 */
package com.brinolin.abc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.brinolin.abc.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Table and column names are public constants so that queries elsewhere match the schema built in
 * onCreate. Some constants share one string, such as NAME and name, or TYPE and type, and so refer
 * to the same column.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	/** 数据库名称 */
	public static final String DBNAME = "bocmpac.db";
	/** 创建数据库版本号 */
	private final static int VERSION = 1;
	/** 插件表 表名 */
	public static final String TAB_APP = "app";
	/** 团购信息表 表名 **/
	public static final String TAB_PRODUCT = "product";
	/** 商品列表 */
	public static final String STORE_PRODUCT = "goods";
	/** 优惠券列表 */
	public static final String TAB_COUPON = "coupon";
	/** 消息表 表名 */
	public static final String TAB_MSG = "message";
	/** 加载静态资源表 */
	public static final String TAB_STATIC = "static";

	/** 插件表app id */
	public static final String APPID = "appid";
	/** 团购id */
	public static final String productid = "productid";
	/** 团购名称 **/
	public static final String pdname = "pdname";
	/** 团购价 **/
	public static final String price = "price";
	/** 插件表name */
	public static final String NAME = "name";
	/** 优惠券id */
	public static final String couponid = "couponid";
	/** URI，用于获取图标图片 */
	public static final String ICONURI = "iconurl";
	/** 插件描述 */
	public static final String SYNOPSIS = "synopsis";
	/** 支行下标 */
	public static final String BRANCHSAB = "branchsab";
	/** 添加的所有支行xml */
	public static final String ALLBRANCH = "allbranch";
	/** 插件状态 */
	public static final String STATUS = "status";
	/** 下载进度 */
	public static final String PROGRESS = "progress";
	/** 插件类型 */
	public static final String TYPE = "type";
	/** 插件包名 */
	public static final String APPPACKAGE = "appPackage";
	/** 入口名 */
	public static final String APPENTRANCE = "appEntrance";
	/** SD卡上存储路径 */
	public static final String OPENPATH = "openpath";
	/**
	 * Version string of a plugin row; the app table declares it not null, so every insert into
	 * that table must supply it.
	 */
	public static final String APPVERSION = "appversion";
	/** 商铺信息列表标识 */
	public static final String id = "id";
	/** 商铺信息列表标识 */
	public static final String key = "key";
	/** 团购图片 */
	public static final String picUrl = "pic";
	/** 团购信息内容 */
	public static final String details = "details";
	/** 开始时间 */
	public static final String startTime = "startTime";
	/** 结束时间 */
	public static final String endTime = "endTime";
	/** 现价 */
	public static final String currentPrice = "currentPrice";
	/** 资源id */
	public static final String resourceId = "resourceId";
	/** 消息标题 */
	public static final String title = "title";
	/** 消息内容 */
	public static final String content = "content";
	/** 消息时间 */
	public static final String time = "reviewDate";
	/** 优惠券 按钮名称 */
	public static final String btnname = "btnname";
	/** 优惠券网址 */
	public static final String url = "url";
	/** 优惠券分店名称 */
	public static final String branchName = "branchName";
	/** 优惠券图片 */
	public static final String pictureUrl = "pictureUrl";
	/** 静态资源个数 */
	public static final String count = "count";
	/** 消息ID */
	public static final String msgid = "msgid";
	/** 签到 类型 */
	public static String text = "text";
	/** 消息type */
	public static final String type = "type";
	/** 原价 */
	public static final String originalPrice = "originalPrice";
	/** 名称 */
	public static final String name = "name";
	/** 商品id */
	public static final String storeid = "storeid";
	/** 商品名称 */
	public static final String storename = "storename";
	/** 商品价格 */
	public static final String storeprice = "storeprice";
	/** 原价 */
	public static final String mkprice = "mkprice";
	/** 商品图片URL */
	public static final String storepicUrl = "storepicUrl";

	/** 读取地区数据 R.raw.china_city_name 用 */
	private Context mContext;

	public DBOpenHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, DBNAME, factory, VERSION);
		mContext = context;

	}

	/**
	 * Usual way to open the database. The context is kept only so intData can open the raw region
	 * resource while onCreate runs.
	 */
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		mContext = context;
	}

	/**
	 * Runs only when the database file does not yet exist. Every table but pub_cant uses create if
	 * not exists; pub_cant relies on this single run and would fail if its statement executed a
	 * second time.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * App 表Info：_id, APPID, NAME, ICONURI, SYNOPSIS, BRANCHSAB,
		 * ALLBRANCH, STATUS, TYPE, APPPACKAGE, APPENTRANCE, PROGRESS,
		 * OPENPATH, APPVERSION
		 * 
		 */
		String creatApp = "create table if not exists " + TAB_APP + "("
				+ BaseColumns._ID + " integer primary key autoincrement," + APPID
				+ " text not null," + NAME + " text not null," + ICONURI
				+ " text not null," + SYNOPSIS + " text," + BRANCHSAB
				+ " text," + ALLBRANCH + " text," + STATUS + " text," + TYPE
				+ " text," + APPPACKAGE + " text," + APPENTRANCE + " text,"
				+ PROGRESS + " integer," + OPENPATH + " text not null, "
				+ APPVERSION + " text not null)";

		/**
		 * 团购 表 Info：_id, productid,pdname,price,pic
		 * 
		 */
		String creatPdt = "create table if not exists " + TAB_PRODUCT + "("
				+ BaseColumns._ID + " integer primary key autoincrement,"
				+ productid + " text not null," + pdname + " text not null,"
				+ price + " text not null," + picUrl + " text)";

		/**
		 * 优惠券 表 Info：_id, couponid, name, originalPrice, currentPrice,
		 * pictureUrl
		 * 
		 */
		String creatCoupon = "create table if not exists " + TAB_COUPON + "("
				+ BaseColumns._ID + " integer primary key autoincrement,"
				+ couponid + " text not null," + name + " text not null,"
				+ originalPrice + " text not null," + currentPrice + " text,"
				+ pictureUrl + " text)";

		/** 我的商城表 */
		String creatstore = "create table if not exists " + STORE_PRODUCT + "("
				+ BaseColumns._ID + " integer primary key autoincrement,"
				+ storeid + " text not null," + storename + " text not null,"
				+ storeprice + " text not null," + mkprice + " text not null,"
				+ storepicUrl + " text)";

		String creatstores = "create table if not exists " + TAB_COUPON + "("
				+ BaseColumns._ID + " integer primary key autoincrement,"
				+ couponid + " text not null," + name + " text not null,"
				+ pictureUrl + " text)";
		String creatstatic = "create table if not exists " + TAB_STATIC + "("
				+ BaseColumns._ID + " integer primary key autoincrement,"
				+ key + " text," + id + " text," + count + " text)";
		// No table declares a foreign key to another, so these tables can be created in any order.
		db.execSQL(creatApp);
		db.execSQL(creatCoupon);
		db.execSQL(creatPdt);
		db.execSQL(creatstore);
		db.execSQL(creatstores);
		db.execSQL(creatstatic);
		/** 消息表 Info：_id, msgid, title, content, type, url, reviewDate, branchName, text, resourceId, btnname */
		String creatMsg = "create table if not exists " + TAB_MSG + "("
				+ BaseColumns._ID + " integer primary key autoincrement,"
				+ msgid + " text," + title + " text," + content + " text,"
				+ type + " text," + url + " text," + time + " text,"
				+ branchName + " text," + text + " text," + resourceId
				+ " text," + btnname + " text)";
		db.execSQL(creatMsg);

		// Region table keyed by a code of up to six characters. super_code holds the parent
		// region's code, which per the loader's format is 0 for a province, so callers can walk
		// from a city up to its province.
		final String creatTabCant = "create table pub_cant (cant_code nvarchar(6) NOT NULL PRIMARY KEY, "
				+ "cant_name nvarchar(60) NULL,"
				+ "super_code nvarchar(6) NULL)";
		db.execSQL(creatTabCant);
		// Must follow the create statement above because it inserts into pub_cant. Its rows commit
		// together with the rest of onCreate's work.
		intData(db);// 写入地区表信息
		Log.d("DBOpenHelper", creatTabCant);
	}

	/**
	 * 写入地区表：R.raw.china_city_name 每行一个地区，"编码,名称,上级编码"，省的上级编码为 0
	 */
	private void intData(SQLiteDatabase db) {
		try {
			// Decodes the resource as UTF-8 explicitly, so region names read the same whatever the
			// device's default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mContext.getResources().openRawResource(R.raw.china_city_name), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// trim strips surrounding whitespace, including a trailing carriage return. split
				// drops trailing empty fields, so "a,b," gives two columns and is skipped. Blank
				// lines give one empty column and are skipped too, and so are lines with four or
				// more fields.
				String[] cols = line.trim().split(",");
				if (cols.length == 3) {
					// Bind arguments carry the three fields as values, so quotes inside a name
					// cannot break the statement. Codes are stored as text exactly as read, and
					// nothing checks that the parent code exists.
					db.execSQL("insert into pub_cant (cant_code, cant_name, super_code) values (?, ?, ?)",
							new Object[] { cols[0], cols[1], cols[2] });
				}
			}
			reader.close();
		} catch (IOException e) {
			// A read failure is only logged. Rows already inserted stay, and onCreate still
			// completes, which leaves pub_cant holding only the regions read before the error.
			Log.e("DBOpenHelper", "read china_city_name", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
