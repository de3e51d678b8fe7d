/*
 * Grid adapter that shows one remote image per map in the list. Each image URL is a fixed host
 * prefix plus the map's "image" value, and the image is loaded by a BitmapUtils that shows a
 * placeholder while loading and on failure.
 */
package com.brinolin.abc.view.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

public class CouponGridViewAdapter extends BaseAdapter {
	private Context context; // 定义Context
	private List<Map<String, String>> couponlist; // 图片地址数据列表
	BitmapUtils bitmapUtils;

	public CouponGridViewAdapter(Context c, List<Map<String, String>> couponlist) {
		super();
		context = c;
		this.couponlist = couponlist;
		// The field has no initializer, so this is always true here and each adapter creates its
		// own BitmapUtils.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(MainActivity.getInstance());
			// 加载过程中显示的图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
			// 加载失败显示的图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);

			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
	}

	// 获取图片的个数
	public int getCount() {
		// Both branches yield the list size, so an empty list gives 0 items.
		return couponlist.size() == 0 ? 0 : couponlist.size();
	}

	// 获取指定位置的数据
	public Object getItem(int position) {
		return couponlist.get(position);
	}

	// 以位置作为ID
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list order stays the
		// same.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Recycled rows reuse the image view stored in their tag, so the layout is inflated only
		// for new rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.find__grid_item, null);
			holder = new ViewHolder();
			holder.image = convertView.findViewById(R.id.find_gridimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = couponlist.get(position);
		// A map without "image" yields a URL ending in "null", which then loads as a failed image.
		String url = "http://img.host.example/ABCOPA/"
				+ (String) map.get("image");
		bitmapUtils.display(holder.image, url);

		return convertView;
	}

	static class ViewHolder {
		
		View image;
	}
}
