/*
 * Adapts a coupon list into rows that slide open to show a delete area, each row's content wrapped
 * in a SlideViewinfo. The adapter keeps the same list object it was given, so deleting here also
 * changes the caller's list and removes the coupon from CouponsDao. When a row reports it has slid
 * open, the row opened before it is closed, so at most one row stays open.
 */
package com.brinolin.abc.view.app.myapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.db.Coupons;
import com.brinolin.abc.db.CouponsDao;
import com.brinolin.abc.view.widget.SlideViewinfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  @Description:我的优惠适配器
 */
public class MyStoreAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The row that last reported status 2, so it can be closed when another row slides.
	 */
	public SlideViewinfo mLastSlideViewWithStatusOn;
	List<Coupons> list;
	BitmapUtils bitmapUtils;
	
	public MyStoreAdapter(Context context, ArrayList<Coupons> coupons, BitmapUtils bitmapUtils) {
		this.mContext = context;
		this.list = coupons;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		if (list == null || list.size() == 0)
			return 0;
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getView only ever returns SlideViewinfo rows, so a recycled convertView can be cast. A
		// null one stays null and is built below.
		SlideViewinfo slideView = (SlideViewinfo) convertView;
		final ViewHolder holder;
		if (convertView == null) {
			View storeView = LayoutInflater.from(mContext).inflate(R.layout.prefer_coupon_item, null);
			slideView = new SlideViewinfo(mContext);
			slideView.setContentView(storeView);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideInfoListener(
					new SlideViewinfo.OnSlideInfoListener() {

						@Override
						public void onSlide(View view, int status) {
							// Any slide event from a different row closes the row that was open
							// before.
							if (mLastSlideViewWithStatusOn != null
									&& mLastSlideViewWithStatusOn != view) {
								mLastSlideViewWithStatusOn.shrink();
							}

							// 2: 滑动展开状态
							if (status == 2) {
								mLastSlideViewWithStatusOn = (SlideViewinfo) view;
							}
						}
					});
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		
		
		final Coupons co = list.get(position);
		// A recycled row is closed and linked to the coupon it now shows.
		co.slideView = slideView;
		co.slideView.shrink();
		holder.tvName.setText(co.getName());
		// The picture URL is a fixed base path plus the coupon's picture path.
		String url = "http://images.example/LLBTMPA/" + co.getPictureUrl();
		bitmapUtils.display(holder.imLeft, url);
		 holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The coupon is removed from the shared list and deleted from the database by id
                // before the rows are refreshed.
                list.remove(position);
                CouponsDao.getInstance().deleteOneCoupon(String.valueOf(co.getId()));
                notifyDataSetChanged();
			}
		});
		return slideView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvDistr;
		TextView tvAdress;
		ImageView imLeft;
		ViewGroup deleteHolder;

		public ViewHolder(View view) {
		    // Views are looked up inside the wrapping slide row, which contains the inflated
		    // coupon layout.
		    imLeft = (ImageView) view.findViewById(R.id.ivLeft);
			tvName = (TextView) view.findViewById(R.id.tv_title);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holderinfo);
		}
	}

}
