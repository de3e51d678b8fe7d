package com.brinolin.abc.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows are SlideViews: a sideways drag on a row is handed to that row, which slides
 * open or closed; any other touch is the list's own.
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;
	private float mDownX;
	private float mDownY;
	private boolean mSliding;
	private int mTouchSlop;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Closes the row at position, if it is on screen. */
	public void shrinkListItem(int position) {
		SlideView item = itemAt(position);
		if (item != null) {
			item.shrink();
		}
	}

	/** Opens the row at position, if it is on screen. */
	public void shrinkListItem1(int position) {
		SlideView item = itemAt(position);
		if (item != null) {
			item.open();
		}
	}

	private SlideView itemAt(int position) {
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SlideView ? (SlideView) child : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mSliding = false;
			mDownX = event.getX();
			mDownY = event.getY();
			mFocusedItemView = itemAt(pointToPosition((int) mDownX, (int) mDownY));
			if (mFocusedItemView != null) {
				mFocusedItemView.onRequireTouchEvent(event);
			}
		} else if (action == MotionEvent.ACTION_MOVE && !mSliding && mFocusedItemView != null) {
			float dx = Math.abs(event.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY)) {
				// The row takes the gesture over: the list and the row's views drop what they
				// started (press, click, scroll)
				mSliding = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (mSliding) {
			mFocusedItemView.onRequireTouchEvent(event);
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mSliding = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
}
