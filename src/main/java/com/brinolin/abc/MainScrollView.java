package com.brinolin.abc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 主界面侧边菜单的容器：[菜单 | 页面]，只由 MainActivity 用 smoothScrollTo 打开或关闭，
 * 手指不能拖动，这样滚动位置总与 MainActivity 的 isOpen 一致
 */
public class MainScrollView extends HorizontalScrollView {

	public MainScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
