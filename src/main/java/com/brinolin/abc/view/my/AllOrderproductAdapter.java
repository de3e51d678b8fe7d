/*
 * Adapter for the nested product rows of one order. Each row shows a product's name, unit price,
 * quantity, a computed line total and the order status passed in by AllOrderAdapter. It loads each
 * thumbnail through a BitmapUtils instance tied to the AllOrderActivity screen.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

/**
 * 二级列表展示商品item的适配器
 */
public class AllOrderproductAdapter extends BaseAdapter {
	private BitmapUtils bitmapUtils;
	private Context context;
	private List<Map<String,Object>> list;
	private String status;
	/**二级列表展示商品item的适配器 */
	public AllOrderproductAdapter(Context context,List<Map<String,Object>> list,String status){
		this.context=context;
		this.list=list;
		this.status=status;
		// Built on AllOrderActivity.getInstance() rather than the given context, so that screen
		// must have run onCreate first.
		bitmapUtils=new BitmapUtils(AllOrderActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory at the
		// cost of alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	@Override
	public int getCount() {
		return list!=null&&list.size()!=0?list.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		Holder holder=new Holder();
		Map<String,Object> map=list.get(arg0);
		View view=null;
		if(arg1==null){
		view=View.inflate(context, R.layout.allorderproductitem, null);
		}else{
		view=arg1;
		}
		holder.productimage=(ImageView) view.findViewById(R.id.aopitem_image);
		holder.productjieshao=(TextView)view.findViewById(R.id.aopitem_jieshao);
		holder.price=(TextView)view.findViewById(R.id.aopitem_xianjia);
		holder.productnum=(TextView)view.findViewById(R.id.aopitem_num);
		holder.productzongjia=(TextView)view.findViewById(R.id.aopitem_zongjia);
		holder.productstatic=(TextView)view.findViewById(R.id.aopitem_static);
		holder.productjieshao.setText(""+map.get("goods_name"));
		holder.price.setText(""+map.get("goods_price"));
		holder.productnum.setText(""+map.get("goods_number"));
		// Line total is unit price times quantity; for example, "12.5" and "3" give 37.5. A
		// missing key becomes the string "null" and makes the parse throw NumberFormatException.
		Double zongjia=Double.parseDouble(""+map.get("goods_price"))*Integer.parseInt(""+map.get("goods_number"));
		holder.productzongjia.setText(""+zongjia);
		holder.productstatic.setText(status);
		String url=""+map.get("goods_thumb");
		// Overwritten on every bind, so DataCenter keeps the thumbnail URL of the last row
		// rendered.
		DataCenter.getInstance().setIconUrl(url);
		bitmapUtils.display(holder.productimage, url);
		return view;
	}
	static class Holder{
		ImageView productimage;
		TextView productjieshao;
		TextView price;
		TextView productnum;
		TextView productzongjia;
		TextView productstatic;
	}
}
