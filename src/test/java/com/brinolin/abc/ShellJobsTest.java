package com.brinolin.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.load.LoadingActivity;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.my.AccountActivity;
import com.brinolin.abc.view.my.MySetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ShopData;

/** Jobs 1-5: start, the five tabs, the side menu, leaving with back twice, the client update check. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void firstStartShowsTheWelcomePagesThenTheHubAndLaterStartsGoStraightThere() {
		prefs("welcome").edit().clear().commit();
		Harness h = new Harness();
		h.start(LoadingActivity.class, null);
		assertTrue(h.front() instanceof LoadingActivity);
		ViewPager pager = (ViewPager) h.find("viewpage");
		assertEquals(6, pager.getAdapter().getCount());
		pager.setCurrentItem(5);
		h.settle();
		h.tap("进入");
		assertTrue(h.describe(), h.front() instanceof MainActivity);
		assertTrue(prefs("welcome").getBoolean("welcome", false));
		assertFalse(prefs("welcome").getBoolean("FIRST", true));
		assertTrue(h.texts().contains("吃"));

		h.start(LoadingActivity.class, null);
		assertTrue(h.describe(), h.front() instanceof MainActivity);
	}

	@Test
	public void eachBottomTabOpensItsView() {
		Harness.signIn();
		Harness h = new Harness();
		MainActivity main = h.launch();
		TextView title = (TextView) main.findViewById(R.id.texttitle);
		h.tap("ab1");
		assertEquals("商城", title.getText().toString());
		assertNotNull(h.find("shop_list"));
		h.tap("ab2");
		assertEquals("购物车", title.getText().toString());
		assertNotNull(main.findViewById(R.id.shopcar_allxuanze));
		h.tap("ab3");
		assertEquals("E用汇", title.getText().toString());
		assertNotNull(h.find("gridView1"));
		h.tap("ab4");
		assertEquals("我的账户", title.getText().toString());
		assertTrue(h.texts().contains("zhangsan"));
		h.tap("ab0");
		assertTrue(h.texts().contains("秒杀"));
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.ab0)).isChecked());
	}

	@Test
	public void sideMenuOpensWithItsRowsAndPromotionsAndItsRowsLeadOn() {
		prefs("userid").edit().clear().commit();
		DataCenter.getInstance().setAppMessage(null);
		DataCenter.getInstance().setGoodsMessage(null);
		Harness h = new Harness();
		MainActivity main = h.launch();
		h.tap("left");
		assertEquals(View.VISIBLE, main.findViewById(R.id.cate_menu).getVisibility());
		ListView rows = (ListView) main.findViewById(R.id.list_left);
		assertEquals(5, rows.getCount());
		String texts = h.texts();
		// the promotion rows come from the sidebar request
		assertTrue(texts, texts.contains("热门应用：掌上理财") && texts.contains("星河X1智能手机限时特惠"));
		assertTrue(texts, texts.contains("点击登录"));

		// the cart row needs a login
		h.item("list_left", 2);
		assertTrue(h.describe(), h.front() instanceof LoginActivity);
		h.back();
		h.tap("close_menu");
		assertEquals(View.GONE, main.findViewById(R.id.close_menu_linear).getVisibility());

		h.tap("left");
		h.item("list_left", 1);
		assertEquals("商城", ((TextView) main.findViewById(R.id.texttitle)).getText().toString());
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.ab1)).isChecked());
		// a picked row or promotion frees the page, and the next left opens the menu again
		assertEquals(View.GONE, main.findViewById(R.id.close_menu_linear).getVisibility());
		h.tap("left");
		assertEquals(View.VISIBLE, main.findViewById(R.id.close_menu_linear).getVisibility());
		h.tap("lefe_app");
		h.back();
		assertEquals(View.GONE, main.findViewById(R.id.close_menu_linear).getVisibility());
	}

	@Test
	public void sideMenuHeaderOfALoggedInUserShowsTheNameAndOpensTheAccount() {
		Harness.signIn();
		Harness h = new Harness();
		h.launch();
		h.tap("left");
		assertTrue(h.texts().contains("zhangsan"));
		h.tap("pc");
		assertTrue(h.describe(), h.front() instanceof AccountActivity);
	}

	@Test
	public void backOnceWarnsAndBackTwiceLeaves() {
		Harness h = new Harness();
		MainActivity main = h.launch();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用", h.toasts());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeCheckOffersANewerClientDownloadsItAndHandsItToTheInstaller() throws Exception {
		JSONObject latest = ShopData.of(Harness.server().store).seed.getJSONObject("version");
		String was = latest.getString("version");
		latest.put("version", "9.0.0");
		try {
			// a fresh process: the first Home load checks
			DataCenter.getInstance().setFirstjinru("first");
			DataCenter.getInstance().setUpdateFrom(true);
			Harness h = new Harness();
			h.launch();
			assertTrue(h.texts(), h.texts().contains("[dialog] 新版本优化了购物流程。"));
			h.find("updateversion_OKBT").performClick();
			Intent install = null;
			long end = System.currentTimeMillis() + 10000;
			while (install == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				Thread.sleep(20);
			}
			assertNotNull("no installer started", install);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			java.io.File apk = new java.io.File(install.getData().getPath());
			assertTrue(apk.length() > 0);
		} finally {
			latest.put("version", was);
		}
	}

	@Test
	public void settingsCheckSaysWhenTheClientIsTheLatest() {
		Harness h = new Harness();
		h.launch();
		h.start(MySetActivity.class, null);
		h.tap("myset_banben");
		assertTrue(h.texts(), h.texts().contains("[dialog] 已是最新版本"));
		h.tap("updatnoeversion_yes");
		assertFalse(h.texts().contains("[dialog]"));
	}
}
