/*
 * Stand-in for the SlidingMenuAdapter of ShareSDK's m.framework UI library (served by no registry),
 * as the app's com.brinolin.abc.share.MainAdapter extends it: built for one SlidingMenu, which it
 * hands back through getMenu(), and told by that menu which item (group, item) was triggered.
 */
package m.framework.ui.widget.slidingmenu;

public abstract class SlidingMenuAdapter {

	private final SlidingMenu menu;

	public SlidingMenuAdapter(SlidingMenu menu) {
		this.menu = menu;
	}

	public SlidingMenu getMenu() {
		return menu;
	}

	/** Called on the UI thread when the menu triggers item itemId of group groupId. */
	public abstract void onItemTrigger(int groupId, int itemId);
}
