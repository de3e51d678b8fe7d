/*
 * Keeps one shared ProductDao that stores Productvo objects in two tables. The product table is
 * keyed by productid. The goods table holds the same object's fields in store-prefixed columns
 * plus mkprice. Each method takes a writable database from mHelper when isOpening is false, runs
 * one statement or query, then closes the database and clears the flag. addOneProduct,
 * getAllProducts, isExist and deleteOneProduct work on product; storeOneProduct,
 * getAllStoreProducts, iStoreExist and deleteOneStoreProduct do the same work on goods.
 */
package com.brinolin.abc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.vo.Productvo;

import java.util.Vector;

public class ProductDao {

	private static ProductDao pd;

	private  DBOpenHelper mHelper;

	private SQLiteDatabase db;

	private static Context context;


	private boolean isOpening = false;


	private ProductDao(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	public static ProductDao getInstance() {
		if (pd == null) {
			// Built from HomeControler's activity on the first call only; later calls return this
			// same instance.
			pd = new ProductDao(HomeControler.getInstance().getAct());
		}
		return pd;
	}


	public Vector<Productvo> getAllProducts() {

		// Null when the product table has no rows. Otherwise there is one Productvo per row with
		// id, price, name and picture filled and mkprice left unset.
		Vector<Productvo> v = null;
		Cursor cursor = null;

		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		cursor = db.rawQuery("select * from product", null);
		if (cursor != null && cursor.getCount() > 0) {
			v = new Vector<Productvo>();
			while (cursor.moveToNext()) {
				Productvo pd = new Productvo();
				pd.setId(cursor.getString(cursor
						.getColumnIndex("productid")));
				pd.setPrice(cursor
						.getString(cursor
								.getColumnIndex("price")));
				
				pd.setPdname(cursor.getString(cursor
						.getColumnIndex("pdname")));
				pd.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				v.add(pd);
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		db.close();
		isOpening = false;
		return v;
	}


	public long addOneProduct(Productvo pd) {
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		ContentValues values = null;
		long rowID = 0;
		values = new ContentValues();

		values.put("pic", pd.getPic());
		values.put("productid", pd.getId());
		values.put("price", pd.getPrice());
		values.put("pdname", pd.getPdname());
		 
		// No existing-row check is made, so the same productid can be inserted twice unless the
		// schema forbids it; isExist can be asked first. Returns the new row ID, or -1 on failure.
		rowID = db.insert("product", null, values);
		db.close();
		isOpening = false;
		return rowID;
	}
	public long storeOneProduct(Productvo pd) {
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		ContentValues values = null;
		long rowID = 0;
		values = new ContentValues();
		// Maps Productvo fields onto goods columns: pic to storepicUrl, id to storeid, price to
		// storeprice and name to storename. getAllStoreProducts reads them back the same way.
		values.put("storepicUrl", pd.getPic());
		values.put("storeid", pd.getId());
		values.put("storeprice", pd.getPrice());
		values.put("storename", pd.getPdname());
		values.put("mkprice", pd.getMkprice());
		rowID = db.insert("goods", null, values);
		db.close();
		isOpening = false;
		return rowID;
	 }
	public Vector<Productvo> getAllStoreProducts() {

		// Null for an empty goods table. Unlike in getAllProducts, each Productvo built here also
		// carries mkprice.
		Vector<Productvo> v = null;
		Cursor cursor = null;

		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		cursor = db.rawQuery("select * from goods", null);
		if (cursor != null && cursor.getCount() > 0) {
			v = new Vector<Productvo>();
			while (cursor.moveToNext()) {
				Productvo pd = new Productvo();
				pd.setId(cursor.getString(cursor
						.getColumnIndex("storeid")));
				pd.setPrice(cursor
						.getString(cursor
								.getColumnIndex("storeprice")));
				
				pd.setPdname(cursor.getString(cursor
						.getColumnIndex("storename")));
				pd.setPic(cursor.getString(cursor
						.getColumnIndex("storepicUrl")));
				pd.setMkprice(cursor.getString(cursor
						.getColumnIndex("mkprice")));
				v.add(pd);
			}
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		db.close();
		isOpening = false;
		return v;
	}

	// 删除一行数据
	public void deleteOneProduct(String productid) {
		// 判断 ，如果当前数据库未打开 则打开数据库
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		
		String sql = "delete from product where productid = ?";
		// Removes every product row with this productid; goods rows with the same id stay in
		// place.
		db.execSQL(sql, new Object[] { productid });
		db.close();
		isOpening = false;
	}
	// 删除一行数据
		public void deleteOneStoreProduct(String storeid) {
			// 判断 ，如果当前数据库未打开 则打开数据库
			if (!isOpening) {
				db = mHelper.getWritableDatabase();
				isOpening = true;
			}
			String sql = "delete from goods where storeid = ?";
			// Affects goods only, so a matching row in product is left in place.
			db.execSQL(sql, new Object[] { storeid });
			db.close();
			isOpening = false;
		}
	public boolean isExist(Productvo pd) {
		boolean isExist = true;
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		Log.i("lst", " in   id = "+pd.getId());
		Cursor cursor = db.rawQuery("select * from product where productid = ?",
				new String[] { String.valueOf(pd.getId()) });

		// Absent when the cursor is null or no product row has this id. This checks the product
		// table only, not goods.
		if (cursor == null || cursor.getCount() <= 0) {
			isExist = false;
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		isOpening = false;

		return isExist;
	}
	public boolean iStoreExist(Productvo pd) {
		boolean isExist = true;
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		Log.i("lst", " in   id = "+pd.getId());
		// Same test as isExist, but against goods via storeid, so a Productvo may be found in one
		// table and not the other.
		Cursor cursor = db.rawQuery("select * from goods where storeid = ?",
				new String[] { String.valueOf(pd.getId()) });

		if (cursor == null || cursor.getCount() <= 0) {
			isExist = false;
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		isOpening = false;

		return isExist;
	}

}
