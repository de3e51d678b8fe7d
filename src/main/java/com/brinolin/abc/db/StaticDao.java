/*
 * Keeps one shared StaticDao, first built from HotAppControler's activity, over the static table
 * of id, key and count text values. Each method opens a writable database from mHelper when
 * isOpening is false, does one read, insert or delete-all, then closes it and clears the flag.
 */
package com.brinolin.abc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinolin.abc.controler.HotAppControler;

import java.util.Vector;

public class StaticDao {

	private static StaticDao ad;

	private DBOpenHelper mHelper;

	private SQLiteDatabase db;

	private static Context context;

	// 标志数据库是否在打开状态
	private boolean isOpening = false;

	// 单例
	private StaticDao(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	public static StaticDao getInstance() {
		if (ad == null) {
			ad = new StaticDao(HotAppControler.getInstance().getAct());
		}
		return ad;
	}

	/**
	 * 获取所有的统计信息
	 * @return
	 */
	public Vector<Static> getAllStatic() {

		// Null rather than an empty Vector when the static table has no rows.
		Vector<Static> v = null;
		Cursor cursor = null;
		// 判断 ，如果当前数据库未打开 则打开数据库
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		cursor = db.rawQuery("select * from static", null);
		if (cursor != null && cursor.getCount() > 0) {
			v = new Vector<Static>();
			while (cursor.moveToNext()) {
				Static static1 = new Static();
				
				static1.setId(cursor.getString(cursor
						.getColumnIndex("id")));
				static1.setCount(cursor.getString(cursor
						.getColumnIndex("count")));
				static1.setKey(cursor.getString(cursor
						.getColumnIndex("key")));
				v.add(static1);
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
	 * 添加到统计数据库
	 * @param static1
	 */
	public long addOneStatic(Static static1) {
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		ContentValues values = null;
		long rowID = 0;



		values = new ContentValues();

		values.put("id", static1.getId());
		values.put("key", static1.getKey());
		values.put("count", static1.getCount());
		 
		// Inserts without checking id or key, so repeated calls add further rows unless the schema
		// forbids it. Returns the new row ID, or -1 on failure.
		rowID = db.insert("static", null, values);
		db.close();
		isOpening = false;
		return rowID;
	}

	/**
	 * 删除所有统计数据
	 */

	public void deleteAll()
	{

		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}

			// Clears every row but keeps the table, so addOneStatic can insert again straight
			// away.
			String sql = "DELETE FROM static;";
			db.execSQL(sql);
			db.close();
			isOpening = false;
		
	}

}
