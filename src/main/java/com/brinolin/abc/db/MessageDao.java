/*
 * Keeps one shared MessageDao over the message table, first built from MyAppControler's current
 * activity. Each method opens a writable database from mHelper when isOpening is false, runs one
 * insert, update, delete or query, then closes the database and clears the flag. addOneMsg inserts
 * messages and getAllMsg lists them. isExist looks a message up by msgid, updateMsg edits by _id,
 * and deleteOneMsg deletes by msgid.
 */
package com.brinolin.abc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinolin.abc.controler.MyAppControler;

import java.util.ArrayList;

public class MessageDao {

	private static MessageDao md;

	private DBOpenHelper mHelper;

	private SQLiteDatabase db;

	private static Context context;

	 

	private boolean isOpening = false;

	 
	private MessageDao(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	public static MessageDao getInstance() {
		if (md == null) {
			md = new MessageDao(MyAppControler.getInstance().getAct());
		}
		return md;
	}

	 

	public long addOneMsg(Message msg) {
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		ContentValues values = null;
		long rowID = 0;

			values = new ContentValues();
			values.put("msgid", msg.getMsgid());
			values.put("title", msg.getTitle());
			values.put("content", msg.getContent());
			values.put("type", msg.getType());
			values.put("url", msg.getUrl());
			// The message time is stored in the reviewDate column, and getAllMsg reads it back
			// into setTime.
			values.put("reviewDate", msg.getTime());
			values.put("branchName", msg.getBranchName());
			// This column's name comes from the DBOpenHelper.text constant rather than a literal,
			// and getAllMsg and updateMsg use the same constant.
			values.put(DBOpenHelper.text, msg.getText());
			values.put("resourceId", msg.getResourceid());
			values.put("btnname", msg.getBtnname());
			// Nothing checks msgid first, so repeated calls can add duplicate rows unless the
			// schema forbids it. Returns the new row ID, or -1 if the insert fails.
			rowID = db.insert("message", null, values);
			db.close();
			isOpening = false;
		 
		return rowID;
	}

 
	// 删除一行数据
	public void deleteOneMsg(String msgId) {
		// 判断 ，如果当前数据库未打开 则打开数据库
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		String sql = "delete from message where msgid = ?";
		// Removes every row whose msgid matches; an unknown id leaves the table unchanged.
		db.execSQL(sql, new Object[] { msgId });
		db.close();
		isOpening = false;
	}
	 
 

	public ArrayList<Message> getAllMsg() {

		// Null, not an empty list, when the message table has no rows.
		ArrayList<Message> v = null;
		Cursor cursor = null;
		// 判断 ，如果当前数据库未打开 则打开数据库
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		cursor = db.rawQuery("select * from message", null);
		if (cursor != null && cursor.getCount() > 0) {
			v = new ArrayList<Message>();
			while (cursor.moveToNext()) {
				Message msg = new Message();
					
				msg.setMsgid(cursor.getString(cursor
						.getColumnIndex("msgid")));
				msg.setBtnname(cursor.getString(cursor
						.getColumnIndex("btnname")));
			
				msg.setContent((cursor.getString(cursor
						.getColumnIndex("content"))));
				msg.setResourceid(cursor.getString(cursor
						.getColumnIndex("resourceId")));
				msg.setBranchName(cursor.getString(cursor
						.getColumnIndex("branchName")));
				msg.setTime(cursor.getString(cursor
						.getColumnIndex("reviewDate")));
				msg.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				msg.setType(cursor.getString(cursor
						.getColumnIndex("type")));
				msg.setText(cursor.getString(cursor
						.getColumnIndex(DBOpenHelper.text)));
				msg.setUrl(cursor.getString(cursor
						.getColumnIndex("url")));
				v.add(msg);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		db.close();
		isOpening = false;
		return v;
	}

    public boolean isExist(Message msg) {
    	boolean isExist = true;
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
			Cursor cursor = db.rawQuery("select * from message where msgid = ?",
					new String[] { String.valueOf(msg.getMsgid()) });
			// Present means at least one row with this msgid; a null cursor counts as absent.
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

	/**
	 * Overwrites the row whose _id equals id with msg's fields, except msgid and reviewDate, which
	 * keep their stored values.
	 */
	public long updateMsg(Message msg,int id)
	{
		long rowID = 0;
		
		if (!isOpening) {
			db = mHelper.getWritableDatabase();
			isOpening = true;
		}
		ContentValues values= new  ContentValues();
		values.put("title",msg.getTitle());
		values.put("content", msg.getContent());
		values.put("type", msg.getType());
		values.put("url", msg.getUrl());
		values.put(DBOpenHelper.text, msg.getText());
		values.put("branchName", msg.getBranchName());
		values.put("resourceId", msg.getResourceid());
		values.put("btnname", msg.getBtnname());
		  // update returns how many rows changed, so the result is a count rather than a row ID,
		  // and it is 0 when no row has that _id.
		  rowID = db.update("message", values,"_id ="+id,null);
		db.close();
		isOpening = false;
		return rowID;
	
	}
}
