/*
 * Turns shop category maps into rows with a thumbnail, the category name and a comma-joined line
 * of its subcategory names. getView recycles the inflated row but looks up its child views again
 * on each call, and loads the thumbnail through xUtils BitmapUtils.
 */
package com.brinolin.abc.view.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> categorylist;
	private BitmapUtils bitmapUtils;

	public ShopListViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.categorylist = list;
		// BitmapUtils is built on MainActivity, not on the context that was passed in.
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		if (categorylist != null && categorylist.size() != 0) {
			return categorylist.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return categorylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new holder is made on each call and never stored, because the row tag holds the
		// category id instead.
		ViewHolder holder = new ViewHolder();
		Map<String, Object> shops = categorylist.get(position);
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.shop_listitem, null);
		}
		// Each bind overwrites the tag with this row's category id, replacing the id from the
		// row's earlier use.
		convertView.setTag(shops.get("id"));
		holder.iv = (ImageView) convertView.findViewById(R.id.shop_itemimage);
		holder.tv_content = (TextView) convertView.findViewById(R.id.shop_itemname);
		holder.tv_describe = (TextView) convertView.findViewById(R.id.shop_itemdescrible);

		String imgUrl = "http://www.mall.example/" + shops.get("cat_thumb");
		
		bitmapUtils.display(holder.iv, imgUrl);
		
		holder.tv_content.setText("" + shops.get("name"));
		List<Map<String, Object>> car = new ArrayList<Map<String, Object>>();
		// cat_id must hold a list of subcategory maps, each with a "name" entry, not a single id.
		car = (List<Map<String, Object>>) shops.get("cat_id");
		String ss = "";
		// Joins the names with commas between them and none after the last. Names A, B and C give
		// "A,B,C"; a single name gives just that name; an empty list gives an empty line.
		for (int i = 0; i < car.size(); i++) {
			if (car.size() == 1) {
				ss = ss + (car.get(i)).get("name");
			} else {
				if (i == car.size() - 1) {
					ss = ss + (car.get(i)).get("name");
				} else {
					ss = ss + (car.get(i)).get("name") + ",";
				}
			}
		}
		holder.tv_describe.setText(ss);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv;
		TextView tv_content;
		TextView tv_describe;

	}

}
