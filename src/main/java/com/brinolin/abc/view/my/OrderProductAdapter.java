/*
 * Binds each ordered goods map into a row that shows name, unit price, quantity, a computed line
 * total and a thumbnail loaded through BitmapUtils. Each bind also stores the row's thumbnail URL
 * in DataCenter, replacing the one stored before. The image loader is built from MainActivity's
 * instance rather than the passed context, so MainActivity must exist when this adapter is
 * created.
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

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class OrderProductAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	private BitmapUtils bitmapUtils;

	public OrderProductAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		// MainActivity.getInstance() has to return a live activity at this point; the context
		// argument is used only for inflating rows.
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so no row is requested from a null list.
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
		// The Holder is rebuilt on each call and never set as a tag, so view lookups run again
		// even for a recycled convertView.
		Holder holder = new Holder();
		Map<String, Object> map = list.get(position);
		View v = null;
		if (convertView == null) {
			v = View.inflate(context, R.layout.orderproductitem, null);
		} else {
			v = convertView;
		}
		holder.chargetishi = (TextView) v.findViewById(R.id.waitchargeorder_tishi);
		holder.productimage = (ImageView) v
				.findViewById(R.id.opitem_image);
		holder.productjieshao = (TextView) v
				.findViewById(R.id.opitem_jieshao);
		holder.price = (TextView) v.findViewById(R.id.opitem_xianjia);
		holder.productnum = (TextView) v.findViewById(R.id.opitem_num);
		holder.productzongjia = (TextView) v.findViewById(R.id.opitem_zongjia);
		
		holder.productjieshao.setText(map.get("goods_name") + "");
		holder.price.setText(map.get("goods_price") + "");

		holder.productnum.setText(map.get("goods_number") + "");
		// Multiplies the parsed price by the parsed count: "12.5" and "3" give 37.5, and "10" and
		// "2" give 20.0, displayed as "20.0". Either value being non-numeric throws
		// NumberFormatException.
		Double zongjia = Double.parseDouble(map.get("goods_price") + "")
				* Integer.parseInt(map.get("goods_number") + "");
		holder.productzongjia.setText(zongjia + "");
		String url = map.get("goods_thumb") + "";
		// Overwritten on every bind, so DataCenter holds the thumbnail of whichever row was bound
		// last, which depends on scroll order.
		DataCenter.getInstance().setIconUrl(url);
		Log.i("pic",url);
		bitmapUtils.display(holder.productimage, url);

		return v;
	}

	static class Holder {
		TextView chargetishi;
		ImageView productimage;
		TextView productjieshao;
		TextView price;
		TextView productnum;
		TextView productzongjia;

	}

}
