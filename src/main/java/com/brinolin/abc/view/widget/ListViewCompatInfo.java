package com.brinolin.abc.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListViewCompatInfo extends ListViewCompat {

	public ListViewCompatInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
