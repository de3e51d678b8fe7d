package com.brinolin.abc.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListViewCompatCoupon extends ListViewCompat {

	public ListViewCompatCoupon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
