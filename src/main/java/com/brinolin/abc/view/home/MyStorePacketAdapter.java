/*
 * Lists stored coupons as swipeable rows. Each row wraps the prefer_coupon_item layout in a
 * SlideViewinfo and shows the name, the original and current prices, and a remote picture; sliding
 * a row open reveals a delete area. When a row slides, the adapter shrinks the previously opened
 * row. Deleting removes the coupon through CouponsDao by its id and then calls PacketActivity's
 * setadapter.
 */
package com.brinolin.abc.view.home;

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

import java.util.Vector;

public class MyStorePacketAdapter  extends BaseAdapter {
	private Context mContext;
	Vector<Coupons> list;
	BitmapUtils bitmapUtils;
	/**
	 * The last row that reported the opened state; public, so code outside the adapter can read or
	 * shrink it too.
	 */
	public SlideViewinfo mLastSlideViewWithStatusOn;
	public MyStorePacketAdapter(Context mContext,Vector<Coupons> list,BitmapUtils bitmapUtils) {
		this.mContext = mContext;
		this.list = list;
		this.bitmapUtils=bitmapUtils;
	}

	@Override
	public int getCount() {
		return list!=null&&list.size()!=0?list.size():0;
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
		// Recycled views are the SlideViewinfo wrappers this method returns, so the cast holds for
		// convertViews that came from this adapter.
		SlideViewinfo slideView = (SlideViewinfo) convertView;

		if (slideView == null) {
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.prefer_coupon_item, null);

			slideView = new SlideViewinfo(mContext);
			slideView.setContentView(itemView);

			holder = new ViewHolder(slideView);
			slideView.setOnSlideInfoListener(new SlideViewinfo.OnSlideInfoListener() {

				@Override
				public void onSlide(View view, int status) {
					if (mLastSlideViewWithStatusOn != null
							&& mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}

					// 2 表示已滑开
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideViewinfo) view;
					}
				}

			});
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		final Coupons co=list.get(position);
		// Each bind collapses the row, so a recycled view left open for another coupon starts
		// closed; the coupon keeps a reference to its current row.
		co.slideView = slideView;
		co.slideView.shrink();
		holder.tvName.setText(co.getName());
		holder.tvoldPrice.setText("￥" + co.getOriginalPrice());
		holder.tvNowPrice.setText("￥" + co.getCurrentPrice());
		// The coupon's picture path is appended to a fixed server base, and BitmapUtils loads the
		// image into the left image view asynchronously.
		String url="http://portal.example/ABCOPA/"+co.getPictureUrl();
		bitmapUtils.display(holder.imLeft, url);
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the coupon captured for this bind; the listener is replaced on every bind,
				// so it always targets the coupon the row currently shows.
				String id=co.getId();
				CouponsDao.getInstance().deleteOneStorecoupon(id);
				PacketActivity.getInstance().setadapter();
			}
		});
		return slideView;
	}

	static class ViewHolder {

		ImageView imLeft;
		TextView tvName;
		TextView tvoldPrice;
		TextView tvNowPrice;
		ViewGroup deleteHolder;

		public ViewHolder(View view) {
			imLeft = (ImageView) view.findViewById(R.id.ivLeft);
			tvName = (TextView) view.findViewById(R.id.tv_cu_name);
			tvoldPrice = (TextView) view.findViewById(R.id.tv_old_price);
			tvNowPrice = (TextView) view.findViewById(R.id.tv_now_price);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holderinfo);
		}
	}

}
