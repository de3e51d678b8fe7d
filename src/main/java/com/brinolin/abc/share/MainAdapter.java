package com.brinolin.abc.share;

import m.framework.ui.widget.slidingmenu.SlidingMenu;
import m.framework.ui.widget.slidingmenu.SlidingMenuAdapter;

/**
 * 分享菜单的适配器。菜单不加入界面，只为分享提供页面的上下文；页面在分享图片写好后
 * 触发第1组第1项（分享页），分享界面由 OnekeyShare.show 打开，这里没有要切换的正文。
 */
public class MainAdapter extends SlidingMenuAdapter {

	public MainAdapter(SlidingMenu menu) {
		super(menu);
	}

	@Override
	public void onItemTrigger(int groupId, int itemId) {
	}
}
