package com.brinolin.abc.util;

import android.content.Context;
import android.util.AttributeSet;

import com.brinolin.abc.view.widget.ListViewCompat;

/**
 * The saved-coupon list of view.app.myapp.MyStore; its rows slide like those of ListViewCompat.
 */
public class ListViewCoupon extends ListViewCompat {

	public ListViewCoupon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
