package com.brinolin.abc.view.my;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.brinolin.abc.R;

/**
 * 支付网页上悬浮的“取消”按钮，点击关闭支付页返回应用，与网页约定的返回地址作用相同。
 * PayBankinfo 在 onCreate 中 startService，在 onDestroy 中 stopService。
 */
public class PayBankInfoDialog extends Service {
	private static final String TAG = "PayBankInfoDialog";
	private WindowManager mWindowManager;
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
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		mFloatLayout = LayoutInflater.from(getApplication()).inflate(R.layout.mydialogforpay, null);
		mFloatLayout.findViewById(R.id.qxBT).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayBankinfo.getInstence().finish();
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
