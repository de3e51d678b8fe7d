package com.brinolin.abc.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ListViewCompatCollectApp extends ListViewCompat {

	public ListViewCompatCollectApp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
