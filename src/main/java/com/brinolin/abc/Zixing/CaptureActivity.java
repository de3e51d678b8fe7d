package com.brinolin.abc.Zixing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.brinolin.abc.R;
import com.brinolin.abc.globle.LogGloble;
import com.brinolin.abc.view.ShowView;
import com.brinolin.abc.view.home.AirTicketActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：从相机预览帧中识别二维码。扫到网址时在应用内网页打开，其它内容以对话框显示。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface = false;
	/** 正在识别一帧时跳过后来的帧 */
	private boolean decoding = false;
	private boolean done = false;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			ShowView.showDialog("无法打开相机", this);
			return;
		}
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			camera.startPreview();
		} catch (Exception e) {
			LogGloble.w("CaptureActivity", "preview", e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		if (decoding || done || camera == null) {
			return;
		}
		decoding = true;
		Camera.Size size = cam.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// 预览帧的前 width*height 字节是亮度
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
						0, 0, width, height, false);
				try {
					Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
					return result.getText();
				} catch (Exception e) {
					return null;
				} finally {
					reader.reset();
				}
			}

			@Override
			protected void onPostExecute(String text) {
				decoding = false;
				if (text != null && !done && !isFinishing()) {
					done = true;
					handleResult(text);
				}
			}
		}.execute();
	}

	/**
	 * 网址在应用内网页打开，其它内容显示出来
	 */
	private void handleResult(String text) {
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, AirTicketActivity.class);
			intent.putExtra("airurl", text);
			intent.putExtra("titletext", "扫一扫");
			startActivity(intent);
			finish();
		} else {
			ShowView.showDialog(text, this);
		}
	}
}
