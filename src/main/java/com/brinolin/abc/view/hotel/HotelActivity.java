/*
 * Runs the hotel search screen. It shows a city, check-in and check-out dates that default to
 * today and tomorrow, a price panel and a keyword field. On search it packs these into a parameter
 * map, stores the map in DataCenter and passes it to ShopCarControler. The price chips tv1 to tv6
 * set a pending label and range, which the confirm button commits and the cancel button rolls
 * back. The date rows open a calendar popup that writes the picked date back into the shown
 * TextViews and keeps check-out after check-in. A static reference to the live instance lets the
 * city picker finish this screen.
 */
package com.brinolin.abc.view.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopCarControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelActivity extends Activity implements View.OnClickListener {
	private RelativeLayout my, relateIn, relateOut, relatePrice,relative;
	private TextView city;
	private RelativeLayout content_id;
	private TextView today, tomorray, date, tv1, tv2, tv3, tv4, tv5, tv6;
	private Button back, queding, quxiao;
	private ImageButton search;
	private EditText ed;
	/**
	 * Last date picked in either calendar popup, in yyyy-MM-dd form. It is shared by the check-in
	 * and check-out popups, so reopening either one shows the month of the last pick. It stays
	 * null until the first pick.
	 */
	String date_Calendar = null;
	/**
	 * "0" is a marker meaning no chip has been chosen yet; confirming in that state shows "不限" in
	 * the price row.
	 */
	String priceLabel = "0";
	/**
	 * Price filter as "min,max" with two decimals; empty means no filter. Search sends this
	 * current value, which equals the confirmed one after a confirm or a cancel.
	 */
	private String priceRange = "";
	/**
	 * Label and range as last confirmed; cancel restores these.
	 */
	private String confirmedPriceLabel = "0";
	private String confirmedPriceRange = "";
	/**
	 * Set in onCreate and cleared in onDestroy; HotelCityActivity calls finish on it through
	 * getIntance.
	 */
	private static HotelActivity hotel;

	/**
	 * Returns the instance registered by onCreate; it builds a new object only when none is
	 * registered.
	 */
	public static HotelActivity getIntance() {
		if (hotel == null) {
			hotel = new HotelActivity();

		}
		return hotel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.hotel);
		hotel = this;
		city = (TextView) findViewById(R.id.hotel_city);
		my = (RelativeLayout) findViewById(R.id.ImageView01);
		today = (TextView) findViewById(R.id.textView13);
		tomorray = (TextView) findViewById(R.id.textView14);
		date = (TextView) findViewById(R.id.textView16);
		content_id = (RelativeLayout) findViewById(R.id.content_id);
		back = (Button) findViewById(R.id.hotel_fanhui);
		relateIn = (RelativeLayout) findViewById(R.id.hotel_intime);
		relateOut = (RelativeLayout) findViewById(R.id.hotel_outtime);
		relatePrice = (RelativeLayout) findViewById(R.id.hotel_price);
		search = (ImageButton) findViewById(R.id.hotel_search);
		ed = (EditText) findViewById(R.id.hotel_editsearch);
		relative=(RelativeLayout)findViewById(R.id.rl3);
		// An empty city name means no city is selected, so the label shows the nearby-hotels text
		// instead.
		if (DataCenter.getInstance().getCityname().equals("")) {
			city.setText("我附近的酒店");
		} else {
			city.setText(DataCenter.getInstance().getCityname());
		}
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		relative.setOnClickListener(this);
		my.setOnClickListener(this);
		relateIn.setOnClickListener(this);
		relateOut.setOnClickListener(this);
		relatePrice.setOnClickListener(this);

		queding = (Button) findViewById(R.id.button1);
		quxiao = (Button) findViewById(R.id.button2);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		queding.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		// Both dates use yyyy-MM-dd because the calendar popup parses them and StringUtil compares
		// them in that form. Calendar.add rolls over month ends, for example 2014-04-30 becomes
		// 2014-05-01.
		Date dt = new Date();
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");

		today.setText(matter1.format(dt));

		Calendar cal = new GregorianCalendar();
		cal.setTime(dt);
		cal.add(Calendar.DATE, 1);

		tomorray.setText(matter1.format(cal.getTime()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A new HotelActivity started by HotelCityActivity can run its onCreate before this one is
		// destroyed. The check stops this call from dropping the newer reference.
		if (hotel == this) {
			hotel = null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl3:
			Intent intent=new Intent (HotelActivity.this,HotelProvinceActivity.class);
			startActivity(intent);
			break;
		case R.id.hotel_fanhui:
			this.finish();
			break;
		// Switches back to nearby mode by clearing the city id and name in DataCenter and emptying
		// the keyword field.
		case R.id.ImageView01:
			city.setText("我附近的酒店");
			DataCenter.getInstance().setCityid("");
			DataCenter.getInstance().setCityname("");
			ed.setText("");
			break;

		case R.id.hotel_intime:
			new PopupWindows(HotelActivity.this, today, "in");
			break;

		case R.id.hotel_outtime:
			new PopupWindows(HotelActivity.this, tomorray, "out");
			break;
		case R.id.hotel_price:
			content_id.setVisibility(View.VISIBLE);

			break;

		// Saves the shown dates in DataCenter, then builds the query. The coordinates come from
		// DataCenter's location map, and sortType, radius and pageSize are fixed. The controller
		// gets this activity through setAct before the request is sent.
		case R.id.hotel_search:
			DataCenter.getInstance().setListHotel("0");
			DataCenter.getInstance().setIndate(today.getText().toString());
			DataCenter.getInstance().setOutdate(tomorray.getText().toString());
			Map<String, String> map = new HashMap<String, String>();
			map.put("cityId", DataCenter.getInstance().getCityid());
			map.put("comeDate", today.getText().toString());
			map.put("leaveDate", tomorray.getText().toString());
			map.put("sortType", "3");
			map.put("keyword", ed.getText().toString());
			map.put("latitude",
					(String) DataCenter.getInstance().getlocate().get("latitude"));
			map.put("longitude",
					(String) DataCenter.getInstance().getlocate().get("longitude"));
			map.put("radius", "2000");
			map.put("pageSize", "100");
			map.put("priceRange", priceRange);
			DataCenter.getInstance().setHotelsearchlist(map);
			ShopCarControler.getInstance().setAct(this);
			ShopCarControler.getInstance().SendHotelList(map);

			break;
		// Each chip sets only the pending label and range and highlights itself while clearing the
		// other five; nothing is committed until button1.
		case R.id.tv1:
			priceLabel = "不限";
			priceRange = "";
			tv1.setTextColor(getResources().getColor(R.color.home_green));
			tv2.setTextColor(Color.WHITE);
			tv3.setTextColor(Color.WHITE);
			tv4.setTextColor(Color.WHITE);
			tv5.setTextColor(Color.WHITE);
			tv6.setTextColor(Color.WHITE);
			tv1.setBackgroundResource(R.drawable.pricenum);
			tv2.setBackgroundColor(Color.alpha(0));
			tv3.setBackgroundColor(Color.alpha(0));
			tv4.setBackgroundColor(Color.alpha(0));
			tv5.setBackgroundColor(Color.alpha(0));
			tv6.setBackgroundColor(Color.alpha(0));

			break;

		case R.id.tv2:
			priceLabel = "经济连锁酒店";
			priceRange = "0.00,300.00";
			tv2.setTextColor(getResources().getColor(R.color.home_green));
			tv1.setTextColor(Color.WHITE);
			tv3.setTextColor(Color.WHITE);
			tv4.setTextColor(Color.WHITE);
			tv5.setTextColor(Color.WHITE);
			tv6.setTextColor(Color.WHITE);
			tv2.setBackgroundResource(R.drawable.pricenum);

			tv1.setBackgroundColor(Color.alpha(0));
			tv3.setBackgroundColor(Color.alpha(0));
			tv4.setBackgroundColor(Color.alpha(0));
			tv5.setBackgroundColor(Color.alpha(0));
			tv6.setBackgroundColor(Color.alpha(0));

			break;
		case R.id.tv3:
			priceLabel = "￥200以下";
			priceRange = "0.00,200.00";
			tv3.setTextColor(getResources().getColor(R.color.home_green));
			tv2.setTextColor(Color.WHITE);
			tv1.setTextColor(Color.WHITE);
			tv4.setTextColor(Color.WHITE);
			tv5.setTextColor(Color.WHITE);
			tv6.setTextColor(Color.WHITE);
			tv3.setBackgroundResource(R.drawable.pricenum);

			tv2.setBackgroundColor(Color.alpha(0));
			tv1.setBackgroundColor(Color.alpha(0));
			tv4.setBackgroundColor(Color.alpha(0));
			tv5.setBackgroundColor(Color.alpha(0));
			tv6.setBackgroundColor(Color.alpha(0));
			break;
		case R.id.tv4:
			priceLabel = "￥200--400";
			priceRange = "200.00,400.00";
			tv4.setTextColor(getResources().getColor(R.color.home_green));
			tv2.setTextColor(Color.WHITE);
			tv3.setTextColor(Color.WHITE);
			tv1.setTextColor(Color.WHITE);
			tv5.setTextColor(Color.WHITE);
			tv6.setTextColor(Color.WHITE);
			tv4.setBackgroundResource(R.drawable.pricenum);

			tv2.setBackgroundColor(Color.alpha(0));
			tv3.setBackgroundColor(Color.alpha(0));
			tv1.setBackgroundColor(Color.alpha(0));
			tv5.setBackgroundColor(Color.alpha(0));
			tv6.setBackgroundColor(Color.alpha(0));
			break;
		case R.id.tv5:
			priceLabel = "￥400--600";
			priceRange = "400.00,600.00";
			tv5.setTextColor(getResources().getColor(R.color.home_green));
			tv2.setTextColor(Color.WHITE);
			tv3.setTextColor(Color.WHITE);
			tv4.setTextColor(Color.WHITE);
			tv1.setTextColor(Color.WHITE);
			tv6.setTextColor(Color.WHITE);
			tv5.setBackgroundResource(R.drawable.pricenum);

			tv2.setBackgroundColor(Color.alpha(0));
			tv3.setBackgroundColor(Color.alpha(0));
			tv4.setBackgroundColor(Color.alpha(0));
			tv1.setBackgroundColor(Color.alpha(0));
			tv6.setBackgroundColor(Color.alpha(0));
			break;
		case R.id.tv6:
			priceLabel = "￥600以上";
			priceRange = "600.00,20000.00";
			tv6.setTextColor(getResources().getColor(R.color.home_green));
			tv2.setTextColor(Color.WHITE);
			tv3.setTextColor(Color.WHITE);
			tv4.setTextColor(Color.WHITE);
			tv5.setTextColor(Color.WHITE);
			tv1.setTextColor(Color.WHITE);
			tv6.setBackgroundResource(R.drawable.pricenum);

			tv2.setBackgroundColor(Color.alpha(0));
			tv3.setBackgroundColor(Color.alpha(0));
			tv4.setBackgroundColor(Color.alpha(0));
			tv5.setBackgroundColor(Color.alpha(0));
			tv1.setBackgroundColor(Color.alpha(0));
			break;
		// Copies the pending choice into the confirmed fields so a later cancel returns here. It
		// then shows the label in the price row and hides the panel.
		case R.id.button1:
			confirmedPriceLabel = priceLabel;
			confirmedPriceRange = priceRange;
			if (priceLabel.equals("0")) {
				date.setText("不限");
				content_id.setVisibility(View.GONE);
			} else {
				date.setText(priceLabel);
				content_id.setVisibility(View.GONE);
			}
			tv1.setBackgroundColor(Color.alpha(0));
			tv2.setBackgroundColor(Color.alpha(0));
			tv3.setBackgroundColor(Color.alpha(0));
			tv4.setBackgroundColor(Color.alpha(0));
			tv5.setBackgroundColor(Color.alpha(0));
			tv6.setBackgroundColor(Color.alpha(0));
			break;
		case R.id.button2:
			// Cancel hides the panel and restores the last confirmed label and range.
			priceLabel = confirmedPriceLabel;
			priceRange = confirmedPriceRange;
			content_id.setVisibility(View.GONE);
			tv1.setBackgroundColor(Color.alpha(0));
			tv2.setBackgroundColor(Color.alpha(0));
			tv3.setBackgroundColor(Color.alpha(0));
			tv4.setBackgroundColor(Color.alpha(0));
			tv5.setBackgroundColor(Color.alpha(0));
			tv6.setBackgroundColor(Color.alpha(0));
			break;
		}
	}

	/**
	 * Full-screen calendar popup that shows itself from its constructor. choosein is "in" or "out"
	 * and decides whether a tapped date goes into the check-in view (today) or the check-out view
	 * (tomorray).
	 */
	@SuppressWarnings("deprecation")
	class PopupWindows extends PopupWindow {

		public PopupWindows(final Context mContext, View parent,
				final String choosein) {
			View view = View.inflate(mContext,
					R.layout.popupwindow_calendar, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_1));

			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			// The empty drawable background together with setOutsideTouchable lets touches outside
			// the content dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			final KCalendar calendar = (KCalendar) view
					.findViewById(R.id.popupwindow_calendar);
			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);

			popupwindow_calendar_month.setText(calendar.getCalendarYear()
					+ "年" + calendar.getCalendarMonth() + "月");
			// Reopens at the last picked date. For "2014-05-07", the text before the first '-'
			// gives year 2014, and the text between the first and last '-' gives "05", which is
			// month 5. That month is shown and the day is highlighted.
			if (date_Calendar != null) {
				int years = Integer.parseInt(date_Calendar.substring(0,
						date_Calendar.indexOf("-")));
				int month = Integer
						.parseInt(date_Calendar.substring(
								date_Calendar.indexOf("-") + 1,
								date_Calendar.lastIndexOf("-")));

				popupwindow_calendar_month.setText(years + "年" + month + "月");

				calendar.showCalendar(years, month);
				calendar.setCalendarDayBgColor(date_Calendar,
						R.drawable.calendar_date_focused);
			}
			List<String> list = new ArrayList<String>();
			list.add("2014-04-01");
			list.add("2014-04-02");
			calendar.addMarks(list, 0);
			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

				@Override
				public void onCalendarClick(int row, int col, String dateFormat) {
					// The month of the tapped cell is read from its yyyy-MM-dd string the same way
					// as above; the grid can show days of the neighbouring months.
					int month = Integer
							.parseInt(dateFormat.substring(
									dateFormat.indexOf("-") + 1,
									dateFormat.lastIndexOf("-")));
					// A day of the previous or next month switches the shown month
					if (calendar.getCalendarMonth() - month == 1
							|| calendar.getCalendarMonth() - month == -11) {
						// Example: the shown month is 1 and the tapped date is in month 12, so 1 -
						// 12 = -11 and the view goes back to December.
						calendar.lastMonth();

					} else if (month - calendar.getCalendarMonth() == 1
							|| month - calendar.getCalendarMonth() == -11) {
						// Example: the shown month is 12 and the tapped date is in month 1, so 1 -
						// 12 = -11 and the view moves on to January.
						calendar.nextMonth();

					} else {
						// A day of the shown month becomes the pick: only it stays highlighted and
						// it is remembered in date_Calendar.
						calendar.removeAllBgColor();
						calendar.setCalendarDayBgColor(dateFormat,
								R.drawable.calendar_date_focused);
						date_Calendar = dateFormat;
						if (choosein.equals("in")) {

							today.setText(date_Calendar);
							// Here -1 or 0 is handled as check-in not being earlier than
							// check-out. In that case check-out moves to the day after check-in,
							// for example in 2014-05-10 with out 2014-05-10 makes out 2014-05-11.
							int inResult = StringUtil.compare_date(date_Calendar,
									tomorray.getText().toString());
							if (inResult == -1 || inResult == 0) {
								tomorray.setText(StringUtil.getNextDay(date_Calendar, "1"));
							}
						} else if (choosein.equals("out")) {

							// The same comparison, with check-in first. A check-out that is not
							// later than check-in is rejected and replaced by the day after
							// check-in, and only a result of 1 accepts the tapped date.
							int result = StringUtil.compare_date(today
									.getText().toString(), dateFormat);
							Log.i("Hotel", "result" + result);
							if (result == -1 || result == 0) {
								Toast.makeText(HotelActivity.this, "离店日期不正确",
										Toast.LENGTH_LONG).show();

								String da = StringUtil.getNextDay(today
										.getText().toString(), "1");
								tomorray.setText(da);
							} else if (result == 1) {
								Toast.makeText(HotelActivity.this,
										date_Calendar, Toast.LENGTH_LONG).show();
								tomorray.setText(date_Calendar);
							}
						}

					}

				}
			});
			// Keeps the header in step when lastMonth or nextMonth is called, whether from the
			// arrow buttons or from taps on neighbouring-month days.
			calendar
					.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
						@Override
						public void onCalendarDateChanged(int year, int month) {
							popupwindow_calendar_month.setText(year + "年"
									+ month + "月");
						}
					});
			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							calendar.lastMonth();
						}
					});
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							calendar.nextMonth();
						}
					});
			popupwindow_calendar_bt_enter
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Dates are already written on each tap, so the enter button only
							// closes the popup.
							PopupWindows.this.dismiss();
						}
					});
		}
	}

}
