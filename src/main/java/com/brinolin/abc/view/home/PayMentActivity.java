/*
 * Recharge screen for a mobile number: typing or picking a valid 11-digit number sends a
 * recharge_check request through HomeControler. setupView applies the result held in DataCenter,
 * filling the operator, the face-value spinner and a price of face value times discount. The next
 * button, when a user id is stored, validates the input and sends a recharge_order_common order;
 * without one it opens the login screen. Picking a contact stores that contact's numbers in
 * DataCenter and opens PayMentSelectPhone, and sendphone copies the number chosen there back into
 * the field. HomeControler is pointed at this activity before each request and on every resume.
 */
package com.brinolin.abc.view.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.brinolin.abc.BaseActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.HomeControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.LoginActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMentActivity extends BaseActivity implements OnClickListener {
	/**
	 * onCreate replaces the lazily built instance with the live activity, so getInstance, which is
	 * used for adapters, dialogs and toasts, returns a real Context only after onCreate has run.
	 */
	private static PayMentActivity payMentActivity = null;
	private Button btnBack, btnPeople, btnPay;
	private AutoCompleteTextView editPhone;
	private Spinner sp;
	private TextView textYYS, textPrice;
	/**
	 * phonenum is the last number applied by setupView. The text watcher skips numbers equal to
	 * it, so the setText in setupView does not send a second check. username starts empty and is
	 * replaced by the picked contact's display name.
	 */
	private String operator, itemContent, discount, phonenum, username = "";
	private JSONArray array;
	/**
	 * Empty until onCreate copies the saved numbers into it for the autocomplete dropdown.
	 */
	private String phone[] = {};
	private Map<String, Object> map;
	private List<String> listMobile;
	/**
	 * Preferences file "userid"; an int "id" of 0, the default, is treated as not logged in.
	 */
	private SharedPreferences shareUser;

	/**
	 * 构造函数
	 */
	public PayMentActivity() {
	}

	public static PayMentActivity getInstance() {
		if (payMentActivity == null) {
			payMentActivity = new PayMentActivity();
		}
		return payMentActivity;
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_credit);
		payMentActivity = this;
		editPhone = (AutoCompleteTextView) findViewById(R.id.et_num);
		editPhone.setHint("请输入您的手机号");
		textYYS = (TextView) findViewById(R.id.charge_yys);
		textPrice = (TextView) findViewById(R.id.tv_price);
		btnPeople = (Button) findViewById(R.id.charge_peo);
		btnPeople.setOnClickListener(this);
		btnPay = (Button) findViewById(R.id.btn_next);
		btnPay.setOnClickListener(this);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		sp = (Spinner) findViewById(R.id.spinner);
		// The spinner starts with only the placeholder entry until setupView swaps in an adapter
		// with the real face values.
		ArrayAdapter<String> spadapter = new ArrayAdapter<String>(this,
				R.layout.styless_pinner, R.id.contentTextView);
		spadapter.add("充值金额");
		sp.setAdapter(spadapter);
		listMobile = DataCenter.getInstance().getlist();
		shareUser = getSharedPreferences("userid", Context.MODE_PRIVATE);
		// The list from DataCenter must be non-null here; its numbers become suggestions only when
		// it has entries.
		if (listMobile.size() != 0) {
			phone = listMobile.toArray(new String[listMobile.size()]);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getInstance(), android.R.layout.simple_dropdown_item_1line,
					phone);
			editPhone.setAdapter(adapter);
		}

		editPhone.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Spaces are removed first, so "123 4567 8901" counts as 11 characters and is
				// checked as "12345678901".
				String text = s.toString().replace(" ", "");
				Map<String, Object> map;
				// A check is sent only for exactly 11 characters that differ from the number
				// already applied, so each keystroke before the 11th sends nothing.
				if (text.length() == 11 && !text.equals(phonenum)) {
					if (Utils.isMobile(text)) {
						map = new HashMap<String, Object>();
						map.put("request", "recharge_check");
						map.put("mobile", text);
						// mobile_short is the first three digits, for example "138" from
						// "13812345678".
						map.put("mobile_short", text.substring(0, 3));
						map.put("bank", "E_LAND");
						HomeControler.getInstance().setAct(
								PayMentActivity.getInstance());
						HomeControler.getInstance().sendCharge(map);
					} else {

						// An 11-character entry that fails Utils.isMobile gets a title-less modal
						// dialog; it cannot be closed by touching outside, only by its OK button.
						final Dialog dialog = new Dialog(getInstance());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.orderpricechangedialog);
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.setCanceledOnTouchOutside(false);

						Window dialogWindow = dialog.getWindow();
						WindowManager m = getInstance().getWindowManager();
						Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
						android.view.WindowManager.LayoutParams p = dialog
								.getWindow().getAttributes();

						// For a screen 1080 pixels wide the dialog becomes 756 pixels wide; the
						// cast truncates any fraction.
						p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕宽度的0.7
						dialogWindow.setAttributes(p);

						TextView mContentTV = (TextView) dialog
								.findViewById(R.id.opcdialog_title);
						mContentTV.setText("您手机号不合法哦！");

						Button mOKbutton = (Button) dialog
								.findViewById(R.id.opcdialog_OKBT);
						mOKbutton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();

					}

				}

			}

		});

	}

	/**
	 * Applies the check result held in DataCenter: number, operator, face values and discount.
	 * discount is left null when the result carries none, and the price then shows "0.00".
	 */
	public void setupView() {

		map = DataCenter.getInstance().getMapPhone();
		operator = DataCenter.getInstance().getOperators();
		array = DataCenter.getInstance().getArraymoney();
		// The discount is turned into a string, so a numeric 0.98 in the map becomes "0.98" and
		// can be parsed by Double.valueOf later.
		if (map != null && map.get("discount") != null) {
			discount = String.valueOf(map.get("discount"));
		} else {
			discount = null;
		}
		Log.i("Mainactivity", "map" + map + "oper" + operator + "array" + array);
		// When no map is held, phonenum keeps whatever value it had before.
		if (map != null) {
			phonenum = (String) map.get("mobile");
		}
		if (phonenum == null) {
			editPhone.setHint("请输入您的手机号");
		} else {
			// setText fires the text watcher, but the text equals phonenum, so no new check is
			// sent.
			editPhone.setText(phonenum);
			listMobile = DataCenter.getInstance().getlist();
			if (listMobile.size() == 0) {
				Log.i("MainActivity", listMobile + "listCar.get(i)");
				// An empty list simply gets the applied number appended.
				listMobile.add(phonenum);
			} else {
				Log.i("MainActivity",
						listMobile.size() + "listCar.size");
				for (int i = 0; i < listMobile.size(); i++) {
					if (!listMobile.get(i).equals(phonenum)) {
						Log.i("MainActivity", listMobile.get(i)
								+ "listCar.get(i)" + i);
						listMobile.remove(phonenum);
						listMobile.add(phonenum);

					}
				}
			}
		}

		if (operator == null) {
			textYYS.setText("运营商");
		} else {
			textYYS.setText(operator);
		}
		// Index of the "50" entry in the spinner, or 0 when there is none; for face values [30,
		// 50, 100] it is 1. If "50" appears more than once, the last match wins.
		int defultmoney = 0;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.styless_pinner, R.id.contentTextView);
		if (array == null || array.size() == 0) {
			adapter.add("充值金额");
		} else {
			for (int i = 0; i < array.size(); i++) {
				if (String.valueOf(array.get(i)).equals("50")) {
					defultmoney = i;
				}
				adapter.add("" + array.get(i));
			}
			// The face values are already copied into the adapter, so DataCenter's array can be
			// emptied here.
			DataCenter.getInstance().getArraymoney().clear();
		}
		sp.setAdapter(adapter);

		sp.setSelection(defultmoney, true);
		// The initial price assumes a face value of 50 whichever entry was chosen, for example 50
		// × "0.98" = 49.0, shown as "49.00".
		Double money = discount == null ? 0.0 : 50 * Double.valueOf(discount);
		// The pattern always gives two decimals and at least one integer digit, so 0.5 shows as
		// "0.50".
		DecimalFormat df = new DecimalFormat("#####0.00");
		textPrice.setText(df.format(money));
		// Preset to "50" so the next button has an amount even before the user touches the
		// spinner.
		itemContent = "50";
		sp.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				sp = (Spinner) adapterView;
				itemContent = String.valueOf(adapterView
						.getItemAtPosition(position));
				// An empty entry, the placeholder label or a missing discount shows "0.00" instead
				// of multiplying.
				if (itemContent.equals("") || itemContent.equals("充值金额")
						|| discount == null) {
					textPrice.setText("0.00");
				} else {
					// For entry "100" and discount "0.98" the price is 98.0, shown as "98.00".
					Double money = Double.valueOf(itemContent)
							* Double.valueOf(discount);
					DecimalFormat df = new DecimalFormat("#####0.00");
					textPrice.setText(df.format(money));
				}
			}

			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.charge_peo:
			// The pick result arrives in onActivityResult under request code 0.
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(i, 0);
			break;
		case R.id.btn_next:
			// A missing preferences object or a stored id of 0 both send the user to the login
			// screen instead of placing an order.
			if (shareUser != null) {
				int userid = shareUser.getInt("id", 0);

				if (userid != 0) {
					if (!Utils.isMobile(editPhone.getText().toString()
							.replace(" ", ""))) {
						final Dialog dialog = new Dialog(getInstance());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.orderpricechangedialog);
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.setCanceledOnTouchOutside(false);

						Window dialogWindow = dialog.getWindow();
						WindowManager m = getInstance().getWindowManager();
						Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
						android.view.WindowManager.LayoutParams p = dialog
								.getWindow().getAttributes();

						p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕宽度的0.7
						dialogWindow.setAttributes(p);

						TextView mContentTV = (TextView) dialog
								.findViewById(R.id.opcdialog_title);
						mContentTV.setText("您手机号不合法哦！");

						Button mOKbutton = (Button) dialog
								.findViewById(R.id.opcdialog_OKBT);
						mOKbutton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						// itemContent is null only when setupView has never run, because setupView
						// sets it to "50" and the spinner keeps it set.
						if (itemContent == null) {
							final Dialog dialog = new Dialog(getInstance());
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.orderpricechangedialog);
							dialog.getWindow().setBackgroundDrawableResource(
									android.R.color.transparent);
							dialog.getWindow().setGravity(Gravity.CENTER);
							dialog.setCanceledOnTouchOutside(false);

							Window dialogWindow = dialog.getWindow();
							WindowManager m = getInstance().getWindowManager();
							Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
							android.view.WindowManager.LayoutParams p = dialog
									.getWindow().getAttributes();

							p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕宽度的0.7
							dialogWindow.setAttributes(p);

							TextView mContentTV = (TextView) dialog
									.findViewById(R.id.opcdialog_title);
							mContentTV.setText("您还没有选择充值金额哦！");

							Button mOKbutton = (Button) dialog
									.findViewById(R.id.opcdialog_OKBT);
							mOKbutton
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
							dialog.show();
						} else {
							// order_amount is the discounted price text shown on screen, while
							// price is the chosen face value.
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("request", "recharge_order_common");
							map.put("bank", "E_LAND");
							map.put("mobile", editPhone.getText().toString());
							map.put("company", textYYS.getText().toString());
							map.put("pay_id", 9);
							map.put("user_id", userid);
							map.put("referer", "掌e充值");
							map.put("order_amount", textPrice.getText()
									.toString());
							map.put("price", itemContent);
							// Pointed at this activity right before the order request, like the
							// check in the text watcher.
							HomeControler.getInstance().setAct(this);
							HomeControler.getInstance().sendChargeOrder(map);
						}
					}
				} else {
					intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
			} else {
				intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// data is null when the picker is cancelled; the request and result codes are not checked.
		if (data != null) {

			Uri contactData = data.getData();
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			// The cursor is moved to its first row because getContactPhone reads columns from the
			// current row without moving.
			cursor.moveToFirst();
			List<Map<String, Object>> phoneNums = getContactPhone(cursor);
			DataCenter.getInstance().setPhoneslist(phoneNums);
			Intent intent = new Intent();
			intent.putExtra("username", username);
			intent.setClass(this, PayMentSelectPhone.class);
			startActivity(intent);

		}

	}

	/**
	 * Returns null when the contact has no phone number, otherwise one map per number with "type"
	 * and "phone". As a side effect, username is set to the contact's display name for
	 * PayMentSelectPhone.
	 */
	private List<Map<String, Object>> getContactPhone(Cursor cursor) {
		List<Map<String, Object>> allPhoneNum = null;
		int phoneColumn = cursor.getColumnIndex("has_phone_number");
		int phoneNum = cursor.getInt(phoneColumn);
		int displayNameColumn = cursor.getColumnIndex("display_name");
		username = cursor.getString(displayNameColumn);
		System.out.print(phoneNum);
		if (phoneNum > 0) {

			int idColumn = cursor.getColumnIndex("_id");
			Log.i("Payment", "username" + username);
			String contactId = cursor.getString(idColumn);
			Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
			try {
			// The list capacity is set to the number of phone rows found for this contact id.
			int phoneCount = phones.getCount();
			allPhoneNum = new ArrayList<Map<String, Object>>(phoneCount);
			if (phones.moveToFirst()) {
				for (; !phones.isAfterLast(); phones.moveToNext()) {
					int index = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					int phone_type = phones.getInt(typeindex);
					// The type column is stored as a string; the int read just above is used only
					// in the log line.
					String phonetype = String.valueOf(phones
							.getString(typeindex));
					Log.i("Payment", "" + phone_type + phonetype);
					String phoneNumber = phones.getString(index);
					Log.i("Payment", "" + phoneNumber);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("type", phonetype);

					// Spaces and hyphens are removed, so "138-1234 5678" is stored as
					// "13812345678".
					map.put("phone",
							phoneNumber.replace(" ", "").replace("-", ""));

					allPhoneNum.add(map);
				}
			}
			} finally {
				// The phones cursor is closed even if reading a row throws.
				if (!phones.isClosed()) {
					phones.close();
				}
			}
		}

		return allPhoneNum;
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// HomeControler keeps one activity, so it is pointed back here whenever this screen
		// returns to the foreground.
		HomeControler.getInstance().setAct(this);
	}

	public void error() {
		Toast.makeText(getInstance(), "您输入的手机号有误，请重新输入", Toast.LENGTH_SHORT)
				.show();
	}

	public void ordererror() {
		Toast.makeText(getInstance(), "对不起，提交订单失败！", Toast.LENGTH_SHORT).show();
	}

	public void sendphone() {

		// Setting the chosen number fires the text watcher, which sends a check when the number
		// has 11 characters and differs from phonenum.
		editPhone.setText(DataCenter.getInstance().getChoocedphone());
	}
}
