/*
 * Binds each order line map (pic, name, price, number, subtotal, id) into a row view and loads its
 * picture through BitmapUtils. While binding, it records each row's quantity under its id in one
 * shared map. It publishes that map to DataCenter inside a one-element list, so the published data
 * covers every row bound so far. The constructor reads the order total from OrderDetailActivity's
 * current instance, so that activity must already exist and show a numeric total before this
 * adapter is built.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;

	private BitmapUtils bitmapUtils;
	private int productnum;
	private double alle;
	/**
	 * Maps row id to quantity; binding the same id again, for example when a row scrolls back into
	 * view, overwrites its entry instead of adding one.
	 */
	private Map<String, Object> updateorder;
	/**
	 * Holds at most one element, and that element is the updateorder map itself.
	 */
	private List<Map<String, Object>> numlist;
	private WeakReference<OrderDetailActivity> weak;
	private OrderDetailActivity orderDetailActivity;

	public OrderDetailAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		updateorder = new HashMap<String, Object>();
		numlist = new ArrayList<Map<String, Object>>();
		weak = new WeakReference<OrderDetailActivity>(
				OrderDetailActivity.getInstance());
		orderDetailActivity = weak.get();
		Log.i("OrderDetail",
				orderDetailActivity.getOrderAlle().getText().toString()
						+ "orderDetailActivity.getOrderAlle().getText().toString())");

		// The total text must be a plain number: "12.50" gives 12.5, while non-numeric text makes
		// construction throw NumberFormatException.
		alle = Double.parseDouble(orderDetailActivity.getOrderAlle().getText()
				.toString());
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0, so getItem and getView are never asked for rows of a null
		// list.
		return list != null && list.size() != 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh Holder is filled on every call because none is stored as the view's tag, so the
		// findViewById lookups repeat even for recycled views.
		Holder holder = new Holder();
		Map<String, Object> map = list.get(position);
		View v = null;
		if (convertView == null) {
			v = View.inflate(context, R.layout.ordelistitem, null);
		} else {
			v = convertView;
		}
		holder.productimage = (ImageView) v
				.findViewById(R.id.ordelistitem_image);
		holder.productjieshao = (TextView) v
				.findViewById(R.id.ordelistitem_jieshao);
		holder.price = (TextView) v.findViewById(R.id.ordelistitem_xianjia);
		holder.productnum = (TextView) v.findViewById(R.id.ordelistitem_num);
		holder.zongjia = (TextView) v.findViewById(R.id.ordelistitem_zongjia);

		String imgUrl = map.get("pic") + "";
		Log.i("pic1", imgUrl);
		Log.i("ShopListViewAdapter", imgUrl);
		bitmapUtils.display(holder.productimage, imgUrl);
		holder.productjieshao.setText(map.get("name") + "");
		holder.price.setText(map.get("price") + "");

		holder.productnum.setText(map.get("number") + "");
		holder.zongjia.setText(map.get("subtotal") + "");
		// The quantity is parsed back from the text just set, so "number" must be an integer
		// string: "3" gives 3, while a missing key shows "null" and throws NumberFormatException.
		int num = Integer.parseInt(holder.productnum.getText().toString());
		alle = Double.parseDouble(orderDetailActivity.getOrderAlle().getText()
				.toString());
		// A row without an "id" entry throws NullPointerException here.
		updateorder.put(map.get("id").toString(), num);
		Log.i("OrderDetail", "keya" + map.get("id").toString() + "valuea"
				+ num);

		// Later puts into updateorder show through numlist without adding the map again, because
		// numlist stores that same map rather than a copy.
		if (numlist.isEmpty()) {
			numlist.add(updateorder);
		}

		// Republishes the list on every row bind, so DataCenter sees the quantities as soon as
		// each row is displayed.
		DataCenter.getInstance().setListupdateorder(numlist);
		return v;
	}

	static class Holder {
		ImageView productimage;
		TextView productjieshao;
		TextView price;
		TextView jia;
		TextView jian;
		TextView productnum;
		TextView zongjia;

	}

}
