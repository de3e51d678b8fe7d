/*
 * Adapter for message rows backed by a list of maps, each holding an "image" drawable id and
 * "content" text. Each row is a SlideViewinfo whose own listener tracks the open row and shrinks
 * the previous one. Tapping the delete area removes the entry from the list locally and redraws,
 * with no request sent anywhere.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.view.widget.SlideViewinfo;

import java.util.List;
import java.util.Map;

public class InforCenterAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Shared by every row of this adapter, so one row's slide can close another.
	 */
	private SlideViewinfo mLastSlideViewWithStatusOn;
	public InforCenterAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 获取数据源的个数
	 */
	@Override
	public int getCount() {
		return (list == null || list.size() == 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 加载每一个item项和item加载的时候需要填充的数据	
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = list.get(position);
		SlideViewinfo slideView = (SlideViewinfo) convertView; 
		Holder holder = null;
		// Only new rows get a holder and a slide listener; recycled rows reuse the holder kept in
		// their tag.
		if (convertView == null) {
			View view = View.inflate(context, R.layout.inforitem, null);//加载布局
			
			slideView = new SlideViewinfo(context);
			slideView.setContentView(view);
			
			holder =new Holder(); 
			slideView.setOnSlideInfoListener(new SlideViewinfo.OnSlideInfoListener(){
				@Override
				public void onSlide(View view, int status) {
					if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}
					
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideViewinfo) view;
					}
				}
			});
			slideView.setTag(holder);
		} else {
			holder = (Holder) slideView.getTag();
		}
		
		// The child views are looked up again on every bind, for recycled rows too.
		holder.image = (ImageView) slideView.findViewById(R.id.inforitem_image);
		holder.content = (TextView) slideView.findViewById(R.id.inforitem_content);
		holder.deleteHolder = (ViewGroup)slideView.findViewById(R.id.holderinfo);//当滑动时候显示的布局
		// "image" must hold an Integer resource id; a missing key unboxes null and throws
		// NullPointerException.
		holder.image.setBackgroundResource((Integer) map.get("image"));
		holder.content.setText(map.get("content")+"");
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {//为删除按钮添加监听
			@Override
			public void onClick(View v) {
				if (mLastSlideViewWithStatusOn != null) {
					mLastSlideViewWithStatusOn.shrink();
					mLastSlideViewWithStatusOn = null;
				}
				// position is captured at bind time; notifyDataSetChanged rebinds the rows, so
				// each listener then captures its new position.
				list.remove(position);
				InforCenterAdapter.this.notifyDataSetChanged();
			}
		});
		
		return slideView;
	}
	
	static class Holder {
		ImageView image;
		TextView content;
		ViewGroup deleteHolder;
	}

}
