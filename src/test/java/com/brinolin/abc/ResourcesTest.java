package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinolin.abc.view.my.HelpContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void layoutByItsIdFindsItsViewsByTheirIds() {
		Intent intent = new Intent().putExtra("about", "help");
		ActivityController<HelpContentActivity> c = Robolectric.buildActivity(HelpContentActivity.class, intent).setup();
		HelpContentActivity a = c.get();
		assertEquals("help", ((TextView) a.findViewById(R.id.helpcontent_title)).getText().toString());
		assertTrue(a.findViewById(R.id.helpcontent_webview) instanceof WebView);
		a.findViewById(R.id.helpcontent_fanhui).performClick();
		assertTrue(a.isFinishing());
	}
}
