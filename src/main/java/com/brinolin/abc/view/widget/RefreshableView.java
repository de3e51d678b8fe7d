package com.brinolin.abc.view.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinolin.abc.R;

/**
 * Pull to refresh: a vertical LinearLayout holding a header (R.layout.pull_to_refresh) above the
 * list declared inside it. Pulling down while the list is at its top shows the header; releasing
 * it far enough calls PullToRefreshListener.onRefresh() on a background thread, and
 * finishRefreshing(), which may be called from any thread, hides the header again on the UI
 * thread and records the update time under the id given with the listener.
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		/** Runs on a background thread; it must end with finishRefreshing(). */
		void onRefresh();
	}

	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;

	private static final long ONE_MINUTE = 60 * 1000;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;
	private static final String UPDATED_AT = "updated_at";

	private PullToRefreshListener mListener;
	private int mId = -1;
	private SharedPreferences preferences;
	private Handler handler = new Handler(Looper.getMainLooper());
	private View header;
	private ImageView arrow;
	private ProgressBar progressBar;
	private TextView description;
	private TextView updateAt;
	private LinearLayout.LayoutParams headerLayoutParams;
	private int hideHeaderHeight;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	private float yDown;
	private boolean pulling;
	private int touchSlop;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		description = (TextView) header.findViewById(R.id.description);
		updateAt = (TextView) header.findViewById(R.id.updated_at);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(unspecified, unspecified);
		hideHeaderHeight = -header.getMeasuredHeight();
		headerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		headerLayoutParams.topMargin = hideHeaderHeight;
		addView(header, 0, headerLayoutParams);
		updateHeaderView();
	}

	/** id keeps the last update time apart from that of other pull-to-refresh lists. */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		mListener = listener;
		mId = id;
		refreshUpdatedAtValue();
	}

	/** Ends a refresh; safe to call from the thread running onRefresh(). */
	public void finishRefreshing() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				currentStatus = STATUS_REFRESH_FINISHED;
				preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
				setHeaderTop(hideHeaderHeight);
				updateHeaderView();
			}
		});
	}

	/** True while the content below the header cannot scroll further up. */
	private boolean ableToPull() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return mListener != null && currentStatus != STATUS_REFRESHING
				&& (content == null || !content.canScrollVertically(-1));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			yDown = event.getRawY();
			pulling = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && ableToPull()
				&& event.getRawY() - yDown > touchSlop) {
			pulling = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			pulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && ableToPull() && event.getRawY() - yDown > touchSlop) {
				pulling = true;
			}
			if (pulling) {
				// The header follows the finger at half its speed
				int top = Math.max((int) (event.getRawY() - yDown) / 2 + hideHeaderHeight,
						hideHeaderHeight);
				setHeaderTop(top);
				currentStatus = top > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
				updateHeaderView();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					currentStatus = STATUS_REFRESH_FINISHED;
					setHeaderTop(hideHeaderHeight);
					updateHeaderView();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void startRefreshing() {
		currentStatus = STATUS_REFRESHING;
		setHeaderTop(0);
		updateHeaderView();
		final PullToRefreshListener listener = mListener;
		new Thread() {
			@Override
			public void run() {
				listener.onRefresh();
			}
		}.start();
	}

	private void setHeaderTop(int top) {
		headerLayoutParams.topMargin = top;
		header.setLayoutParams(headerLayoutParams);
	}

	private void updateHeaderView() {
		if (currentStatus == STATUS_REFRESHING) {
			description.setText(R.string.refreshing);
			arrow.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			description.setText(currentStatus == STATUS_RELEASE_TO_REFRESH
					? R.string.release_to_refresh : R.string.pull_to_refresh);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(currentStatus == STATUS_RELEASE_TO_REFRESH ? 180 : 0);
			progressBar.setVisibility(View.GONE);
		}
		refreshUpdatedAtValue();
	}

	private void refreshUpdatedAtValue() {
		long lastUpdateTime = preferences.getLong(UPDATED_AT + mId, -1);
		long timePassed = System.currentTimeMillis() - lastUpdateTime;
		if (lastUpdateTime == -1) {
			updateAt.setText(R.string.not_updated_yet);
		} else if (timePassed < 0) {
			updateAt.setText(R.string.time_error);
		} else if (timePassed < ONE_MINUTE) {
			updateAt.setText(R.string.updated_just_now);
		} else if (timePassed < ONE_HOUR) {
			updateAt.setText(getContext().getString(R.string.updated_at, timePassed / ONE_MINUTE + "分钟"));
		} else if (timePassed < ONE_DAY) {
			updateAt.setText(getContext().getString(R.string.updated_at, timePassed / ONE_HOUR + "小时"));
		} else {
			updateAt.setText(getContext().getString(R.string.updated_at, timePassed / ONE_DAY + "天"));
		}
	}
}
