/*
 * Keeps one shared CouponsDao over the coupon table, created from HomeControler's current activity
 * on first use. Every method follows the same open-use-close pattern: when isOpening is false it
 * takes a writable database from mHelper, runs one statement, closes the database and clears the
 * flag. addOneCoupon writes a whole coupon. getAllCoupons reads coupons back in full, and
 * getappAllCoupons reads them without prices. isExist checks by couponid, and the two delete
 * methods remove by couponid.
 */
package com.brinolin.abc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinolin.abc.controler.HomeControler;

import java.util.ArrayList;
import java.util.Vector;

public class CouponsDao {

	private static CouponsDao cd;

	private  DBOpenHelper mHelper;

	private SQLiteDatabase db;

	private static Context context;

	 

	private boolean isOpening = false;

	 
	private CouponsDao(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	public static CouponsDao getInstance() {
		if (cd == null) {
			// Later calls reuse this instance even if HomeControler has moved on to another
			// activity.
			cd = new CouponsDao(HomeControler.getInstance().getAct());
		}
		return cd;
	}

 
	public Vector<Coupons> getAllCoupons() {

		// Left null when the coupon table is empty, so a caller gets null rather than an empty
		// Vector.
		Vector<Coupons> v = null;
		Cursor cursor = null;
 
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		cursor = db.rawQuery("select * from coupon", null);
		if (cursor != null && cursor.getCount() > 0) {
			v = new Vector<Coupons>();
			while (cursor.moveToNext()) {
				Coupons cp = new Coupons();
				cp.setId(cursor.getString(cursor
						.getColumnIndex("couponid")));
				cp.setCurrentPrice(cursor
						.getString(cursor
								.getColumnIndex("currentPrice")));
				cp.setOriginalPrice(cursor
						.getString(cursor
								.getColumnIndex("originalPrice")));
				cp.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				cp.setPictureUrl(cursor.getString(cursor
						.getColumnIndex("pictureUrl")));
				v.add(cp);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		db.close();
		isOpening = false;
		return v;
	}

	public ArrayList<Coupons> getappAllCoupons() {
 
		// Runs the same query as getAllCoupons but fills only id, name and pictureUrl, leaving
		// both prices unset. It also returns null for an empty table.
		ArrayList<Coupons> v = null;
		Cursor cursor = null; 
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		cursor = db.rawQuery("select * from coupon", null);
		if (cursor != null && cursor.getCount() > 0) {
			v = new ArrayList<Coupons>();
			while (cursor.moveToNext()) {
				Coupons cp = new Coupons();
				cp.setId(cursor.getString(cursor
						.getColumnIndex("couponid")));
				cp.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				cp.setPictureUrl(cursor.getString(cursor
						.getColumnIndex("pictureUrl")));
				v.add(cp);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		db.close();
		isOpening = false;
		return v;
	}

	
	public long addOneCoupon(Coupons cp) {
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		ContentValues values = null;
		long rowID = 0;
		values = new ContentValues();

		values.put("pictureUrl", cp.getPictureUrl());
		values.put("couponid", cp.getId());
		values.put("originalPrice", cp.getOriginalPrice());
		values.put("currentPrice", cp.getCurrentPrice());
		values.put("name", cp.getName());
		// No couponid check is made here, so calling twice with the same coupon stores two rows
		// unless the schema forbids it; isExist can be asked first. Returns the new row ID, or -1
		// if the insert fails.
		rowID = db.insert("coupon", null, values);
		db.close();
		isOpening = false;
		return rowID;
	}

    public boolean isExist(Coupons cp) {
    	boolean isExist = true;
		// 判断 ，果当前数据库未打开 则打开数据库
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		Log.i("lst", " in   id = "+cp.getId());
	
			Cursor cursor = db.rawQuery("select * from coupon where couponid = ?",
					new String[] { String.valueOf(cp.getId()) });
			// A null cursor or zero matching rows counts as absent; one or more rows with this
			// couponid counts as present.
			if (cursor == null || cursor.getCount() <= 0)
			{
					isExist = false;
			}
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			isOpening = false;
		
		return isExist;
	}
 
	// 删除一行数据
	public void deleteOneStorecoupon(String couponid) {
		// 判断 ，如果当前数据库未打开 则打开数据库
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		String sql = "delete from coupon where couponid = ?";
		
		// Runs the same delete as deleteOneCoupon: every coupon row with this couponid is removed,
		// and an unknown id changes nothing.
		db.execSQL(sql, new Object[] { couponid });
		db.close();
		isOpening = false;
	}
	// 删除一行数据
		public void deleteOneCoupon(String couponid) {
			// 判断 ，如果当前数据库未打开 则打开数据库
			if (!isOpening) {
				db = mHelper.getWritableDatabase();
				isOpening = true;
			}
			String sql = "delete from coupon where couponid = ?";
			db.execSQL(sql, new Object[] { couponid });
			db.close();
			isOpening = false;
		}
}
