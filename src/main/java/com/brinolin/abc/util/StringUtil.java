package com.brinolin.abc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 字符串与日期（yyyy-MM-dd）工具
 */
public final class StringUtil {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private StringUtil() {
	}

	/** null 或空串 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null 转为空串，其它转为字符串 */
	public static String stringnull(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 比较两个日期：date2 在 date1 之后返回 1，相同返回 0，之前返回 -1；日期不能解析时返回 0
	 */
	public static int compare_date(String date1, String date2) {
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			return Integer.signum(dt2.compareTo(dt1));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 两个日期相差的天数（date2 - date1） */
	public static int daysBetween(String date1, String date2) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		// 按 UTC 解析，天数不受夏令时影响
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		long diff = df.parse(date2).getTime() - df.parse(date1).getTime();
		return (int) (diff / (24L * 60 * 60 * 1000));
	}

	/** date 之后 n 天的日期；date 不能解析时原样返回 */
	public static String getNextDay(String date, String n) {
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(df.parse(date));
			c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(n));
			return df.format(c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
	}
}
