package com.brinolin.abc.view.app.appground;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brinolin.abc.view.app.hotapp.HotScrollView;

/**
 * The pull-to-refresh scroll view of the app ground page (see HotScrollView); getRel() gives the
 * page content below the refresh header.
 */
public class AppGroundScrollView extends HotScrollView {

	public AppGroundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public View getRel() {
		return content;
	}
}
