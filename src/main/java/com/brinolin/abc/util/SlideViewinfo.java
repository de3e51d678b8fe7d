package com.brinolin.abc.util;

import android.content.Context;

/**
 * The same slide row as com.brinolin.abc.view.widget.SlideViewinfo, under the name the message
 * list (view.app.hotapp.MessageAdapter, db.Message) imports.
 */
public class SlideViewinfo extends com.brinolin.abc.view.widget.SlideViewinfo {

	public SlideViewinfo(Context context) {
		super(context);
	}
}
