package com.brinolin.abc.view.home;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brinolin.abc.R;
import com.brinolin.abc.view.my.DeferentOrderList;

/**
 * 网页订单页上的悬浮按钮：可拖动，点击返回应用（关闭网页），与网页约定的返回地址作用相同。
 * 由打开网页的页面 startService，在其 onDestroy 中 stopService。
 */
public class FxService extends Service {
	private static final String TAG = "FxService";
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmParams;
	private View mFloatLayout;
	private boolean added = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		mFloatLayout = LayoutInflater.from(getApplication()).inflate(R.layout.float_layout, null);
		View mFloatView = mFloatLayout.findViewById(R.id.float_id);
		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			private float downX, downY;
			private int startX, startY;
			private boolean moved;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					downY = event.getRawY();
					startX = wmParams.x;
					startY = wmParams.y;
					moved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) (event.getRawX() - downX);
					int dy = (int) (event.getRawY() - downY);
					if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
						moved = true;
					}
					if (moved && added) {
						wmParams.x = startX + dx;
						wmParams.y = startY + dy;
						mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					}
					break;
				case MotionEvent.ACTION_UP:
					// A drag is not a tap.
					if (!moved) {
						v.performClick();
					}
					break;
				}
				return true;
			}
		});
		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeferentOrderList.getIntance().finish();
			}
		});
		try {
			mWindowManager.addView(mFloatLayout, wmParams);
			added = true;
		} catch (WindowManager.BadTokenException e) {
			// No permission to draw over other apps: the page stays usable without the button.
			Log.i(TAG, "float view not shown: " + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (added) {
			mWindowManager.removeView(mFloatLayout);
			added = false;
		}
	}
}
