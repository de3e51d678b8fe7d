package com.brinolin.abc.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brinolin.abc.R;

/**
 * A list row that slides left to show the area kept to the right of its content (the holder).
 * The list it sits in (ListViewCompat) hands it the touch events of a sideways drag.
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		/** status: SLIDE_STATUS_OFF, SLIDE_STATUS_START_SCROLL or SLIDE_STATUS_ON */
		void onSlide(View view, int status);
	}

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	private FrameLayout mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private float mLastX;
	private boolean mMoved;

	public SlideView(Context context) {
		this(context, R.layout.slide_view_merge, R.id.view_content, R.id.holder);
	}

	SlideView(Context context, int layout, int contentId, int holderId) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		View.inflate(context, layout, this);
		mViewContent = (FrameLayout) findViewById(contentId);
		mHolder = findViewById(holderId);
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** Closes the row. */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** Opens the row, showing the whole holder. */
	void open() {
		smoothScrollTo(mHolder.getWidth());
	}

	/** Takes the touch events the list hands on while the row is dragged sideways. */
	void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mMoved) {
				mMoved = true;
				mScroller.abortAnimation();
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			int scrollX = getScrollX() + (int) (mLastX - x);
			scrollTo(Math.max(0, Math.min(scrollX, mHolder.getWidth())), 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mMoved) {
				mMoved = false;
				// Past half of the holder the row opens, otherwise it closes again
				boolean on = getScrollX() > mHolder.getWidth() / 2;
				smoothScrollTo(on ? mHolder.getWidth() : 0);
				notifySlide(on ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			}
			break;
		}
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int destX) {
		int delta = destX - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
