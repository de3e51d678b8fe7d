/*
 * Keeps one shared AppDao that reads, inserts and deletes rows of the app table through a
 * DBOpenHelper. Each method asks the helper for a writable database only while isOpening is false,
 * runs one query or statement, then closes the database and clears the flag, so a call normally
 * leaves no connection open for the next. getAllApp maps every column back into an App. addOneApp
 * inserts only when no row has the same appid. deleteOneApp removes rows by appid.
 */
package com.brinolin.abc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.controler.HotAppControler;
import com.brinolin.abc.util.App;

import java.util.Vector;

public class AppDao {

	private static AppDao ad;

	private DBOpenHelper mHelper;

	private SQLiteDatabase db;

	private static Context context;

	// 标志数据库是否在打开状态
	private boolean isOpening = false;

	// 单例
	private AppDao(Context context) {
		// The helper is built on the application-wide context rather than the activity handed in,
		// so it does not keep that activity alive.
		mHelper = new DBOpenHelper(context.getApplicationContext());
	}

	/**
	 * The first call builds the instance from AppControler's current activity (HotAppControler's
	 * when AppControler has none). Later calls return
	 * that same instance whatever activity is current then.
	 */
	public static AppDao getInstance() {
		if (ad == null) {
			Context act = AppControler.getInstance().getAct();
			// Inside the app centre (Main) only HotAppControler has an activity until MainActivity's app tab opens.
			ad = new AppDao(act != null ? act : HotAppControler.getInstance().getAct());
		}
		return ad;
	}

	/**
	 * 获取所有的应用信息
	 * @return
	 */
	public Vector<App> getAllApp() {

		// Stays null when the query yields no rows, so callers get null rather than an empty
		// Vector for an empty table.
		Vector<App> v = null;
		Cursor cursor = null;
		// 判断 ，如果当前数据库未打开 则打开数据库
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		cursor = db.rawQuery("select * from app", null);
		if (cursor != null && cursor.getCount() > 0) {
			v = new Vector<App>();
			while (cursor.moveToNext()) {
				App app = new App();
				
				// Columns are looked up by name on every row. Each App field takes its column's
				// text, except progress, which is read as an int.
				app.setId(cursor.getString(cursor
						.getColumnIndex("appid")));
				app.setIconURI(cursor.getString(cursor
						.getColumnIndex("iconurl")));
				app.setStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				app.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				app.setOpenPath(cursor.getString(cursor
						.getColumnIndex("openpath")));
				app.setSynopsis(cursor.getString(cursor
						.getColumnIndex("synopsis")));
				app.setVersion(cursor.getString(cursor
						.getColumnIndex("appversion")));
				app.setProgress(cursor.getInt(cursor
						.getColumnIndex("progress")));
				app.setAppPackage(cursor.getString(cursor
						.getColumnIndex("appPackage")));
				app.setAppEntrance(cursor.getString(cursor
						.getColumnIndex("appEntrance")));
				app.setType(cursor.getString(cursor
						.getColumnIndex("type")));
				app.setAllbranch(cursor.getString(cursor
						.getColumnIndex("allbranch")));
				v.add(app);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		db.close();
		isOpening = false;
		return v;
	}

	/**
	 * 添加到应用数据库
	 * @param app
	 */
	public long addOneApp(App app) {
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		ContentValues values = null;
		// Returned unchanged as 0 when a row with this appid already exists; otherwise it holds
		// the new row ID, or -1 if the insert fails.
		long rowID = 0;

		// This appid lookup guards against duplicates: adding the same App twice leaves a single
		// row.
		Cursor cursor = db.rawQuery("select * from app where appid = ?",
				new String[] { String.valueOf(app.getId()) });
		if (cursor != null && cursor.getCount() > 0) {
			// 已存在，不重复添加
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			values = new ContentValues();

			values.put("appversion", app.getVersion());
			values.put("synopsis", app.getSynopsis());
			values.put("openpath", app.getOpenPath());
			values.put("name", app.getName());
			values.put("appid", app.getId());
			values.put("iconurl", app.getIconURI());
			values.put("status", app.getStatus());
			values.put("progress", app.getProgress());
			values.put("allbranch", app.getAllbranch());
			values.put("type", app.getType());
			values.put("appEntrance", app.getAppEntrance());
			values.put("appPackage", app.getAppPackage());
			rowID = db.insert("app", null, values);
			db.close();
			isOpening = false;
		}
		return rowID;
	}

	/**
	 * 删除应用
	 * @param app
	 */
	public void deleteOneApp(App app) {
		// 判断 ，如果当前数据库未打开 则打开数据库
		if (app.getName() != null) {
			if (!isOpening) {
				db = mHelper.getWritableDatabase();
				isOpening = true;
			}
			
			// Rows are matched by appid, but the whole delete is skipped when the App has no name,
			// so a nameless App is not removed by this method.
			String sql = "delete from app where appid = ?";
			db.execSQL(sql, new Object[] { app.getId() });
			db.close();
			isOpening = false;
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		AppDao.context = context;
	}
}
