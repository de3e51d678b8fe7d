/*
 * Adapts a list of name/url maps to gallery items. Each item shows the name, a position counter
 * and an image loaded through xUtils BitmapUtils. Views are reused through a holder stored in each
 * view's tag, and default_chart is shown while an image loads and when it fails.
 */
package com.brinolin.abc.view.hotel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class GalleryAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private Context context;
	private BitmapUtils bitmapUtils;
	/**
	 * One shared field, reassigned on every getView call and only valid for the view currently
	 * being filled.
	 */
	Viewholder holder;
	public GalleryAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves bitmap
		// memory but drops transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the maps carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { //条目没有在屏幕，重新生成
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zuixingallery, null);
			holder = new Viewholder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.galleryimg);
			holder.name = (TextView) convertView.findViewById(R.id.gallery_name);
			holder.lis = (TextView) convertView.findViewById(R.id.gallerytext);
			holder.count = (TextView) convertView.findViewById(R.id.text_count);
			convertView.setTag(holder);//存储
		} else {//复用已有条目
			holder = (Viewholder) convertView.getTag();//从标签读取
		}
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		String name = String.valueOf(list.get(position).get("name"));
		String imgurl = String.valueOf(list.get(position).get("url"));
		
		Log.i("Gallary", "url"+imgurl)	;
		holder.name.setText(name);
		// The two text views together read "(3/5)" for position 2 in a list of five items.
		holder.lis.setText("("+String.valueOf(position+1));
		holder.count.setText("/"+String.valueOf(list.size())+")");
		
		// Loads the URL into the reused ImageView, so a recycled view is given the image for its
		// new position.
		bitmapUtils.display(holder.image, imgurl);
		return convertView;
	}

	/**
	 * Caches the four child views so findViewById runs only when an item view is inflated.
	 */
	static class Viewholder {
		ImageView image;
		TextView name, lis ,count;
	}
}
