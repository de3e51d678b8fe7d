/*
 * Stand-in for the SlidingMenu view of ShareSDK's m.framework UI library (served by no registry),
 * with the members the app calls: new SlidingMenu(Activity), setMenuItemBackground, setMenuBackground,
 * setTtleHeight (spelled so by the app), setBodyBackground, setShadowRes, setMenuDivider, setAdapter,
 * triggerItem, and getContext() (inherited, the Activity). A small sliding-menu view: a menu pane
 * (title bar of the set height, background, divider between rows) under a body pane (background,
 * shadow along its left edge). The colours and drawables are read when the view is attached to a
 * window; the app never attaches or opens it and uses it only for its context and for triggerItem,
 * which hands the item to the adapter on the UI thread.
 */
package m.framework.ui.widget.slidingmenu;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

	private final LinearLayout menuPane;
	private final View menuTitle;
	private final FrameLayout body;
	private final View shadow;

	private int itemDownRes;
	private int itemReleaseRes;
	private int menuBackgroundRes;
	private int bodyBackgroundRes;
	private int shadowRes;
	private int dividerRes;
	private SlidingMenuAdapter adapter;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuPane = new LinearLayout(activity);
		menuPane.setOrientation(LinearLayout.VERTICAL);
		menuTitle = new View(activity);
		menuPane.addView(menuTitle, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addView(menuPane, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		body = new FrameLayout(activity);
		shadow = new View(activity);
		body.addView(shadow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
				Gravity.LEFT));
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Colours of an item row while pressed and otherwise. Kept for the rows; the adapter the app
	 * gives lists no rows of its own, so the menu pane shows the title bar alone.
	 */
	public void setMenuItemBackground(int downColorRes, int releaseColorRes) {
		itemDownRes = downColorRes;
		itemReleaseRes = releaseColorRes;
	}

	public void setMenuBackground(int colorRes) {
		menuBackgroundRes = colorRes;
	}

	/** Height in pixels of the menu's title bar. */
	public void setTtleHeight(int px) {
		menuTitle.getLayoutParams().height = px;
		menuTitle.requestLayout();
	}

	public void setBodyBackground(int colorRes) {
		bodyBackgroundRes = colorRes;
	}

	/** Drawable along the body's left edge, over the menu. */
	public void setShadowRes(int drawableRes) {
		shadowRes = drawableRes;
	}

	/** Drawable between the menu's rows. */
	public void setMenuDivider(int drawableRes) {
		dividerRes = drawableRes;
	}

	public void setAdapter(SlidingMenuAdapter adapter) {
		this.adapter = adapter;
	}

	/** Hands item itemId of group groupId to the adapter, on the UI thread. */
	public void triggerItem(final int groupId, final int itemId) {
		if (adapter == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			adapter.onItemTrigger(groupId, itemId);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					adapter.onItemTrigger(groupId, itemId);
				}
			});
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (menuBackgroundRes != 0) {
			menuPane.setBackgroundResource(menuBackgroundRes);
		}
		if (dividerRes != 0) {
			menuPane.setDividerDrawable(getResources().getDrawable(dividerRes));
			menuPane.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		}
		if (bodyBackgroundRes != 0) {
			body.setBackgroundResource(bodyBackgroundRes);
		}
		if (shadowRes != 0) {
			shadow.setBackgroundResource(shadowRes);
		}
	}
}
