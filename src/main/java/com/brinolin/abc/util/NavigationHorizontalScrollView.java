package com.brinolin.abc.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal tab bar: one view from the adapter per item, in a row that scrolls sideways. A tap
 * selects the item (red text) and is passed on with its position; the first item starts selected.
 */
public class NavigationHorizontalScrollView extends HorizontalScrollView {

	public interface OnItemClickListener {
		void click(int position);
	}

	private LinearLayout items;
	private OnItemClickListener onItemClickListener;

	public NavigationHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		items = new LinearLayout(context);
		addView(items, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(BaseAdapter adapter) {
		items.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(i, null, items);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
					if (onItemClickListener != null) {
						onItemClickListener.click(position);
					}
				}
			});
			items.addView(item);
		}
		select(0);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void select(int position) {
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i);
			item.setSelected(i == position);
			if (item instanceof TextView) {
				((TextView) item).setTextColor(i == position ? Color.RED : Color.DKGRAY);
			}
		}
	}
}
