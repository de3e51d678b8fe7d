package com.brinolin.abc.view.app.myapp;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture slider of the hot app page; the same view as com.brinolin.abc.view.home.ScrollImage.
 */
public class ScrollImage extends com.brinolin.abc.view.home.ScrollImage {

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
