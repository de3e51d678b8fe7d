package com.brinolin.abc.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinolin.abc.vo.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区表 pub_cant 的查询：省的上级编码为 0，市的上级是省，区县的上级是市
 */
public class AreaDao {

	/** 省的上级编码 */
	private static final int TOP_CODE = 0;

	private DBOpenHelper mHelper;

	public AreaDao(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	/** 所有省 */
	public List<Area> getAllProvince() {
		return findBySuperCode(TOP_CODE);
	}

	/** 上级编码为 code 的地区，按编码排序；没有时为空列表 */
	public List<Area> findBySuperCode(int code) {
		List<Area> list = new ArrayList<Area>();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select cant_code, cant_name from pub_cant where super_code = ? order by cant_code",
				new String[] { String.valueOf(code) });
		while (cursor.moveToNext()) {
			list.add(new Area(Integer.parseInt(cursor.getString(0)), cursor.getString(1)));
		}
		cursor.close();
		db.close();
		return list;
	}
}
