package com.brinolin.abc.view.app.hotapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ScrollView with pull to refresh: its one child from the layout is put below a header
 * (R.layout.header). Pulling down while scrolled to the top shows the header; releasing it far
 * enough calls OnRefreshListener.onRefresh() on the UI thread, and onRefreshComplete() hides the
 * header again.
 */
public class HotScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header moves this many times slower than the finger. */
	private static final int RATIO = 2;

	/** The child declared in the layout. */
	protected View content;
	private View header;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headerHeight;
	private int state = DONE;
	private float startY;
	private boolean pulling;
	private int touchSlop;
	private OnRefreshListener refreshListener;

	public HotScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.header, null);
		arrowImageView = (ImageView) header.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		setLastUpdated();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(unspecified, unspecified);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		updateHeader();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		LinearLayout inner = new LinearLayout(getContext());
		inner.setOrientation(LinearLayout.VERTICAL);
		inner.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		if (content != null) {
			removeView(content);
			inner.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}
		addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Hides the header and shows the time of this refresh. */
	public void onRefreshComplete() {
		state = DONE;
		header.setPadding(0, -headerHeight, 0, 0);
		setLastUpdated();
		updateHeader();
	}

	private boolean canPull() {
		return refreshListener != null && state != REFRESHING && getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()
				&& ev.getY() - startY > touchSlop) {
			pulling = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && canPull() && ev.getY() - startY > touchSlop) {
				pulling = true;
			}
			if (pulling) {
				int top = Math.max((int) (ev.getY() - startY) / RATIO - headerHeight, -headerHeight);
				header.setPadding(0, top, 0, 0);
				state = top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				updateHeader();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					header.setPadding(0, 0, 0, 0);
					updateHeader();
					refreshListener.onRefresh();
				} else {
					state = DONE;
					header.setPadding(0, -headerHeight, 0, 0);
					updateHeader();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setLastUpdated() {
		lastUpdatedTextView.setText(getContext().getString(R.string.last_refresh_time,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}

	private void updateHeader() {
		if (state == REFRESHING) {
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.refreshing);
		} else {
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(state == RELEASE_TO_REFRESH ? R.string.release_to_refresh
					: R.string.pull_to_refresh);
		}
	}
}
