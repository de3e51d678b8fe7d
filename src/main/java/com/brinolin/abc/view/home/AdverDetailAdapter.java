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

/**
 * Grid adapter for an ad's detail page: one picture per entry, each entry a full image URL.
 */
public class AdverDetailAdapter extends BaseAdapter {
	private Context context; // 定义Context
	private List<String> urllist; // 图片地址数据列表
	BitmapUtils bitmapUtils;

	public AdverDetailAdapter(Context c, List<String> urllist) {
		super();
		context = c;
		this.urllist = urllist;
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		// 加载过程中显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		// 加载失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	// 获取图片的个数
	public int getCount() {
		return urllist.size();
	}

	// 获取指定位置的数据
	public Object getItem(int position) {
		return urllist.get(position);
	}

	// 以位置作为ID
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.homeadvertdetailitem, null);
			holder = new ViewHolder();
			holder.image = convertView.findViewById(R.id.advertdetailitem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(holder.image, urllist.get(position));
		return convertView;
	}

	static class ViewHolder {
		View image;
	}
}
