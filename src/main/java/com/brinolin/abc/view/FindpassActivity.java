/*
 * First step of password recovery. The user types a phone number and a code read from a captcha
 * image fetched over HTTP. The image loads when the screen opens and again on the refresh button,
 * using the session cookie held in BaseControler. The send button turns active only when the phone
 * field holds 11 characters and the code field 4. Pressing send stores the phone in DataCenter,
 * where the verification screen's resend reads it, and hands phone and code to MyControler.
 * callBack shows whatever message DataCenter holds.
 */
package com.brinolin.abc.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.BaseControler;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import m.framework.utils.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FindpassActivity extends Activity implements View.OnClickListener {

	private Button bufanhui;
	private Button huantu;
	private Button finabutton;
	private EditText editPhone;
	private EditText editIdentify;
	/**
	 * Latest created instance, assigned in onCreate and cleared in onDestroy only when it still
	 * matches.
	 */
	private static FindpassActivity findpassActivity;
	static Bitmap pic = null;
	private final int success = 0x000;
	private final int fail = 0x001;
	private ImageView image;

	/**
	 * Returns the stored instance, or a new one whose onCreate has not run when none is stored.
	 */
	public static FindpassActivity getIntance() {
		if (findpassActivity == null) {
			findpassActivity = new FindpassActivity();
		}
		return findpassActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finapass);
		findpassActivity = this;
		// Registers this activity with MyControler before any request is made.
		MyControler.getInstance().setAct(this);
		finabutton = (Button) findViewById(R.id.find_fasong);
		bufanhui = (Button) findViewById(R.id.find_fanhui);
		image = (ImageView) findViewById(R.id.find_yanzhengma);

		// The inner Runnable's field initializer runs the fetch while that Runnable is built on
		// this worker thread, so the blocking HTTP call stays off the UI thread. Only
		// setImageBitmap and the toast run on the UI thread through post.
		new Thread(new Runnable() {

			@Override
			public void run() {
				image.post(new Runnable() {

					Bitmap b = getBitmapFromServerForFindPsw(imageFindPwdPath);

					@Override
					public void run() {
						image.setImageBitmap(b);
						// A null bitmap means the URI, the request or the decode failed; the image
						// is cleared and a short toast is shown.
						if (b == null) {
							Toast.makeText(FindpassActivity.this, "验证码图片加载失败", Toast.LENGTH_SHORT).show();
						}

					}
				});

			}
		}).start();

		editPhone = (EditText) findViewById(R.id.findpass_phone);
		editIdentify = (EditText) findViewById(R.id.findpass_yanzhengmatu);

		editPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both watchers apply the same rule, so editing either field re-checks both: an
				// 11-character phone with a 4-character code enables send, and any other length
				// disables it.
				if (s.toString().length() == 11
						&& editIdentify.getText().toString().length() == 4) {
					finabutton.setClickable(true);
					finabutton.setBackgroundResource(R.drawable.redbutten);

				} else {
					finabutton.setClickable(false);
					finabutton.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
		editIdentify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editPhone.getText().toString().length() == 11
						&& s.toString().length() == 4) {
					finabutton.setClickable(true);
					finabutton.setBackgroundResource(R.drawable.redbutten);

				} else {
					finabutton.setClickable(false);
					finabutton.setBackgroundResource(R.drawable.huibutten);
				}
			}
		});
		image.setImageBitmap(pic);
		huantu = (Button) findViewById(R.id.find_huan);
		bufanhui.setOnClickListener(this);
		finabutton.setOnClickListener(this);
		// Send starts disabled; only the watchers above enable it.
		finabutton.setClickable(false);
		huantu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.find_fanhui) {
			finish();
		} else if (v.getId() == R.id.find_fasong) {
			String findPwdPhone = editPhone.getText().toString();
			String verifyCode = editIdentify.getText().toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("findPwdPhone", findPwdPhone);
			map.put("verifyCode", verifyCode);
			// Saved here because FindPassVerify's resend reads the phone back from DataCenter.
			DataCenter.getInstance().setFindPass(findPwdPhone);
			map.put("referce", "zeys");
			MyControler.getInstance().setAct(this);
			MyControler.getInstance().SenqFindPass(map);

		} else if (v.getId() == R.id.find_huan) {
			// Same worker-thread fetch as in onCreate, so each press loads a new captcha from the
			// same URL.
			new Thread(new Runnable() {

				@Override
				public void run() {
					image.post(new Runnable() {

						Bitmap b = getBitmapFromServerForFindPsw(imageFindPwdPath);

						@Override
						public void run() {
							image.setImageBitmap(b);
							if (b == null) {
								Toast.makeText(FindpassActivity.this, "验证码图片加载失败", Toast.LENGTH_SHORT).show();
							}

						}
					});

				}
			}).start();
		}
	}

	/**
	 * Blocking GET that decodes the response body into a Bitmap, so it must be called off the UI
	 * thread. A fresh client is created for each call. It returns null on a bad URI, a protocol or
	 * IO error, or a body BitmapFactory cannot decode.
	 */
	public static Bitmap getBitmapFromServerForFindPsw(String imagePath) {
		Bitmap pic = null;
		HttpGet get = new HttpGet();
		// The shared cookie goes with the request only when it is non-empty, so the image is
		// fetched in the same session as later requests.
		if (!Utils.isNullOrEmpty(BaseControler.cookie)) {
			get.setHeader("Cookie", BaseControler.cookie);
		}
		Log.i(imagePath, imagePath);
		HttpClient client = new DefaultHttpClient();
		try {
			get.setURI(new URI(imagePath));
			Log.i("pic", "pic" + pic);
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				pic = BitmapFactory.decodeStream(is);

			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		} finally {
			// Runs on every path, including after a successful decode, so the client's connections
			// are released each time.
			client.getConnectionManager().shutdown();
		}
		return pic;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (findpassActivity == this) {
			findpassActivity = null;
		}
	}

	/**
	 * Shows DataCenter's current message as a long toast.
	 */
	public void callBack() {
		String message = DataCenter.getInstance().getMessage();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Captcha URL used by both image loads.
	 */
	String imageFindPwdPath = "http://images.example/service//verifyImg.do";
}
