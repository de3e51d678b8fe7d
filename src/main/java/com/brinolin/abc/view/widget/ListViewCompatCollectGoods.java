package com.brinolin.abc.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListViewCompatCollectGoods extends ListViewCompat {

	public ListViewCompatCollectGoods(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
