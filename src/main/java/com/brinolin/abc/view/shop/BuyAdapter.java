/*
 * Adapter over CartGoodsvo items. Each row shows the name, price, count, total price and picture
 * of one item. Row views are reused through a ViewHolder kept in the tag. Pictures are loaded by
 * xUtils BitmapUtils, which is set up once in the constructor with a placeholder image.
 */
package com.brinolin.abc.view.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.vo.CartGoodsvo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BuyAdapter extends BaseAdapter {
	/**
	 * Public, so it can be replaced from outside. getCount and getView read it on every call.
	 */
	public List<CartGoodsvo> list;
	private Context con;
	private BitmapUtils bitmapUtils;//创建缓存图片工具
	
	
	public BuyAdapter(Context con, List<CartGoodsvo> list) {
		this.con = con;
		this.list = list;
		// BitmapUtils is built with MainActivity as its context, not the adapter's own context.
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart); 
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);//设置默认图片
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. For example, a 100x100
		// picture takes 20,000 bytes instead of 40,000.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//设置为内存压缩
	}


	@Override
	public int getCount() {
		// Returns 0 for both a null list and an empty list.
		if(list != null && list.size() != 0){
			return list.size();
		}
		return 0;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.buy_list_item,
					null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.pd_name);
			holder.iv = (ImageView) convertView.findViewById(R.id.pd_iv);
			holder.tvPrice=(TextView)convertView.findViewById(R.id.shopcaritem_xianjia);//原价
			holder.num=(TextView)convertView.findViewById(R.id.shopcaritem_num);//购买数量
			holder.zongjia=(TextView)convertView.findViewById(R.id.shopcaritem_zongjia);//总价
			// Keeping the holder in the tag lets a reused row skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CartGoodsvo datamap = list.get(position);
		holder.tvName.setText(datamap.getGoodspdname());
		holder.tvPrice.setText(datamap.getGoodsprice());
		holder.num.setText(datamap.getGoodscount());
		holder.zongjia.setText(datamap.getGoodstotalprice());
		String url = datamap.getGoodspic();
		// The same placeholder is shown while the picture loads and if loading fails.
		bitmapUtils.display(holder.iv, url);
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		ImageView iv;
		TextView count;
		TextView num;//购买数量
		TextView tvPrice;//商品原价
		TextView zongjia;//总价

	}
}
