/*
 * Binds a list of collected goods to swipeable list rows, each a SlideViewinfo that wraps the
 * my_store layout and carries a Holder in its tag so recycled rows skip view lookups. Every row's
 * slide listener reads and writes the shared field mLastSlideViewWithStatusOn, so opening one row
 * shrinks whichever row was opened before. Tapping a row's delete area sets collection type "1" in
 * DataCenter and asks ShopControler to delete the item for the user id stored in shared
 * preferences.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.ShopControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.widget.SlideViewinfo;
import com.brinolin.abc.vo.CollectiongGoods;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreAdapter extends BaseAdapter{

	private Context context;
	private List<CollectiongGoods> list;
	private BitmapUtils bitmapUtils;
    private List<Map<String, Object>> listItem1 = new ArrayList<Map<String, Object>>();
    public List<Map<String, Object>> getListItem1() {
		return listItem1;
	}
	public void setListItem1(List<Map<String, Object>> listItem1) {
		this.listItem1 = listItem1;
	}
	public MyStoreAdapter(Context context,List<CollectiongGoods> list)
	{
		this.context = context;
		this.list = list;
		// The loader is built on MainActivity's instance, not the passed context; loading and
		// failure both show default_chart, and RGB_565 stores two bytes per pixel instead of four.
		bitmapUtils = new BitmapUtils(MainActivity.getInstance());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_chart);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_chart);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	@Override
	public int getCount() {
		 // A null or empty list both give 0 rows; a list of 3 gives 3.
		 if(list!=null&&list.size()!=0){
	         	return (int) (list.size());
	         	}
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// No range check, so position must be below getCount().
		return list.get( position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		// The cast relies on the list only handing back views this method returned.
		SlideViewinfo slideView = (SlideViewinfo) convertView;
		Holder holder;
		if (slideView == null) {
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.my_store, null);
			slideView = new SlideViewinfo(context);
			slideView.setContentView(itemView);
			holder = new Holder(slideView);
			slideView.setOnSlideInfoListener(new SlideViewinfo.OnSlideInfoListener() {

				@Override
				public void onSlide(View view, int status) {
					// A slide on any other row closes the row that was last opened.
					if (mLastSlideViewWithStatusOn != null
							&& mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}

					// 2: the item has been slid open
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideViewinfo) view;
					}
				}
			});
			slideView.setTag(holder);
		} else {
			holder = (Holder) slideView.getTag();
		}
		
		final CollectiongGoods pd = list.get(position);
		// The item keeps the row now showing it, and shrink() closes a recycled row so an open
		// state left by a previous item does not carry over.
		pd.slideView = slideView;
		pd.slideView.shrink();
		holder.tvName.setText(pd.getTvName());
		holder.tvPrice.setText(pd.getTvPrice());
		holder.tvMkPrice.setText(pd.getTvMkPrice());
		// setFlags replaces all paint flags, leaving only strike-through on the market price.
		holder.tvMkPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		//图片地址
		String imgUrl = pd.getGoodsIv();
		// DataCenter keeps only the URL of the row bound last, since each bind overwrites it.
		DataCenter.getInstance().setIconUrl(imgUrl);
		bitmapUtils.display(holder.goodsIv,imgUrl);
		
		// The listener is replaced on every bind so it captures this position's item pd.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("infor", "delete" + position);
				 DataCenter.getInstance().setCollectiontype("1");
				 SharedPreferences share = MyStoreActivty.getIntance().getSharedPreferences("userid", Context.MODE_PRIVATE);
				 if(share!=null)
				 {
					 // With no stored id, 0 is sent as the user id.
					 int id = share.getInt("id", 0);
					 Map<String, String> map = new HashMap<String,String>();
					 map.put("id", pd.getId());
					 map.put("userId",String.valueOf(id));
					 ShopControler.getInstance().SenqCollectionDelete(map);
				 }
			}
		});
		
		return slideView ;
	}

	/**
	 * Shared by every row's slide listener; null until a row is first opened.
	 */
	public SlideViewinfo mLastSlideViewWithStatusOn;

	static class Holder {
		public Holder(View view) {
			goodsIv = (ImageView) view.findViewById(R.id.shopcaritem_image);
			tvName = (TextView) view.findViewById(R.id.shopcaritem_jieshao);
			tvPrice = (TextView) view.findViewById(R.id.shopitem_xianjia);
			tvMkPrice =  (TextView) view.findViewById(R.id.shopitem_yuanjia);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holderinfo);
		}
		CheckBox check;
		  ImageView goodsIv;
		  TextView tvName;
		  TextView tvPrice;
		  TextView tvMkPrice;
		  ViewGroup deleteHolder;
	}

}
