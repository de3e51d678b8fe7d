package com.brinolin.abc.view.widget;

import android.content.Context;
import android.view.View;

import com.brinolin.abc.R;

/**
 * The slide row of the message, favourite and coupon lists: sliding it shows the delete area
 * R.id.holderinfo, whose click the adapters handle.
 */
public class SlideViewinfo extends SlideView {

	public interface OnSlideInfoListener {
		/** status 2 (SLIDE_STATUS_ON): the row is now open */
		void onSlide(View view, int status);
	}

	public SlideViewinfo(Context context) {
		super(context, R.layout.slide_view_merge1, R.id.view_contentinfo, R.id.holderinfo);
	}

	public void setOnSlideInfoListener(final OnSlideInfoListener listener) {
		setOnSlideListener(new OnSlideListener() {
			@Override
			public void onSlide(View view, int status) {
				listener.onSlide(view, status);
			}
		});
	}
}
