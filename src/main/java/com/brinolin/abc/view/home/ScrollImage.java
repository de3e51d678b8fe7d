package com.brinolin.abc.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.brinolin.abc.R;

import java.util.List;

/**
 * Picture slider (banner): shows the ImageViews it is given one at a time with a row of dots
 * below, moves to the next one every interval ms once started, follows a sideways swipe, and
 * hands a tap to the click listener; getPosition() is the index of the picture shown.
 */
public class ScrollImage extends FrameLayout {

	private ViewFlipper flipper;
	private LinearLayout pageControl;
	private OnClickListener clickListener;
	private int interval;
	private float downX;
	private int touchSlop;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			show(getPosition() + 1);
			postDelayed(this, interval);
		}
	};

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater.from(context).inflate(R.layout.scroll_image, this);
		flipper = (ViewFlipper) findViewById(R.id.myImageScrollView);
		pageControl = (LinearLayout) findViewById(R.id.myPageControlView);
	}

	/** Replaces the pictures and stops the timer; start() runs it again. */
	public void setBitmapList(List<ImageView> list) {
		removeCallbacks(next);
		flipper.removeAllViews();
		pageControl.removeAllViews();
		for (ImageView img : list) {
			if (img.getParent() != null) {
				((ViewGroup) img.getParent()).removeView(img);
			}
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			flipper.addView(img, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			pageControl.addView(dot);
		}
		show(0);
	}

	/** Moves to the next picture every interval ms. */
	public void start(int interval) {
		this.interval = interval;
		removeCallbacks(next);
		if (flipper.getChildCount() > 1) {
			postDelayed(next, interval);
		}
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		setClickable(clickListener != null);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (clickListener == null) {
			return false;
		}
		clickListener.onClick(this);
		return true;
	}

	public int getPosition() {
		return flipper.getDisplayedChild();
	}

	private void show(int position) {
		int count = flipper.getChildCount();
		if (count == 0) {
			return;
		}
		position = (position + count) % count;
		flipper.setDisplayedChild(position);
		for (int i = 0; i < pageControl.getChildCount(); i++) {
			((ImageView) pageControl.getChildAt(i)).setImageResource(i == position
					? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop && getParent() != null) {
				// A sideways swipe is the slider's, not the scrolling page's
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				show(getPosition() + (dx < 0 ? 1 : -1));
				if (interval > 0) {
					start(interval);
				}
			} else {
				performClick();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (interval > 0) {
			start(interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
