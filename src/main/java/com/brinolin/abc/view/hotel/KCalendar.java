package com.brinolin.abc.view.hotel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brinolin.abc.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month calendar: a week-day row over a 6 x 7 grid of days, starting on Sunday, shown on one of
 * two pages that flip on a month change. The grid also shows the days of the months before and
 * after; a tap on any day is passed on as (row, col, "yyyy-MM-dd"). Months are 1 to 12.
 */
public class KCalendar extends ViewFlipper {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private int calendarYear;
	private int calendarMonth;
	/** Background drawables by date: those set by setCalendarDayBgColor, then the marks. */
	private final Map<String, Integer> dayBgColor = new HashMap<String, Integer>();
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(createPage());
		addView(createPage());
		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		calendarMonth = today.get(Calendar.MONTH) + 1;
		fillPage((LinearLayout) getCurrentView());
	}

	private LinearLayout createPage() {
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
		LinearLayout page = new LinearLayout(getContext());
		page.setOrientation(LinearLayout.VERTICAL);
		LinearLayout week = new LinearLayout(getContext());
		for (int col = 0; col < COLS; col++) {
			TextView day = new TextView(getContext());
			day.setText(WEEK[col]);
			day.setGravity(Gravity.CENTER);
			day.setTextColor(Color.DKGRAY);
			week.addView(day, new LinearLayout.LayoutParams(0, cellHeight, 1));
		}
		page.addView(week);
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(getContext());
			for (int col = 0; col < COLS; col++) {
				final int r = row;
				final int c = col;
				TextView day = new TextView(getContext());
				day.setGravity(Gravity.CENTER);
				day.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, (String) v.getTag());
						}
					}
				});
				line.addView(day, new LinearLayout.LayoutParams(0, cellHeight, 1));
			}
			page.addView(line);
		}
		return page;
	}

	/** Writes the shown month into a page. */
	private void fillPage(LinearLayout page) {
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(calendarYear, calendarMonth - 1, 1);
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = (LinearLayout) page.getChildAt(row + 1);
			for (int col = 0; col < COLS; col++) {
				TextView cell = (TextView) line.getChildAt(col);
				String date = format.format(day.getTime());
				cell.setTag(date);
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				cell.setTextColor(day.get(Calendar.MONTH) == calendarMonth - 1 ? Color.BLACK
						: Color.LTGRAY);
				Integer bg = dayBgColor.containsKey(date) ? dayBgColor.get(date) : marks.get(date);
				cell.setBackgroundResource(bg == null ? 0 : bg);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	private void refresh() {
		fillPage((LinearLayout) getCurrentView());
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		refresh();
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	private void changeMonth(int step) {
		int months = calendarYear * 12 + calendarMonth - 1 + step;
		calendarYear = months / 12;
		calendarMonth = months % 12 + 1;
		fillPage((LinearLayout) getChildAt(1 - getDisplayedChild()));
		if (step > 0) {
			showNext();
		} else {
			showPrevious();
		}
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	/** Gives the day date ("yyyy-MM-dd") the background drawable res, in any month. */
	public void setCalendarDayBgColor(String date, int res) {
		dayBgColor.put(date, res);
		refresh();
	}

	public void removeAllBgColor() {
		dayBgColor.clear();
		refresh();
	}

	/** Marks the days dates with the drawable res; 0 gives the default mark. */
	public void addMarks(List<String> dates, int res) {
		for (String date : dates) {
			marks.put(date, res == 0 ? R.drawable.calendar_bg_tag : res);
		}
		refresh();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(
			OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}
}
