/*
 * Loads a bitmap for an image view from a soft-reference map keyed by URL, then from PNG files in
 * one of two SD card folders, and last from the network on a new thread. Memory and disk hits are
 * returned at once. A download makes loadBitmap return null and hands the bitmap to ImageCallBack
 * later, on the calling thread. The download thread also fills the shared map and saves the image
 * as a PNG for later calls.
 */
package com.brinolin.abc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.brinolin.abc.globle.ConstantGloble;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncBitmapLoader1 {
	/**
	 * Read by the caller and written by download threads, so each access is done inside
	 * synchronized (imageCache).
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;

	public AsyncBitmapLoader1() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	// 回调接口
	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		Bitmap bitmap = null;
		if (imageURL == null) {

		} else {
			// 如果该图片已被加载过
			SoftReference<Bitmap> softReference;
			synchronized (imageCache) {
				softReference = imageCache.get(imageURL);
			}
			// Disk is searched only when the URL has no entry at all; an entry whose bitmap was
			// reclaimed or stored as null goes straight to a new download.
			if (softReference != null) {
				bitmap = softReference.get();
				if (bitmap != null) {
					return bitmap;
				}
			} else {
				// 如果没有加载过则要从SDcard上去找这个图片
				String testStr = imageURL.substring(
						imageURL.lastIndexOf("/") + 1, imageURL.length());
				testStr = testStr.substring(testStr.lastIndexOf("/") + 1,
						testStr.length());
				// E.g. a last segment "pic.do?id=12" becomes "pic?id=12", then "picid12", giving
				// the file name "picid12.png"; the download thread derives the same name the same
				// way, so both agree.
				testStr = testStr.replaceAll(".do", "");
				testStr = testStr.replace("?", "");
				testStr = testStr.replace("=", "");
				StringBuilder sBuilder = new StringBuilder(testStr);
				sBuilder.append(".png");
				// 获取SD卡目录
				File cacheDir = null;
				if (imageURL.contains("Ad")) {
					cacheDir = new File(ConstantGloble.SDCARDADPICTUREPATH);
				} else {
					cacheDir = new File(ConstantGloble.SDCARDPICTUREPATH);
				}
				// 获取该目录下的文件
				File[] cacheFiles = cacheDir.listFiles();
				int i = 0;
				if (null != cacheFiles) {
					for (; i < cacheFiles.length; i++) {
						if (sBuilder.toString().equals(cacheFiles[i].getName())) {
							break;
						}
					}
					// 如果找到该文件则直接返回
					if ((cacheFiles != null) && (i < cacheFiles.length)) {
						if (imageURL.contains("Ad")) {
							return BitmapFactory
									.decodeFile(ConstantGloble.SDCARDADPICTUREPATH
											+ sBuilder);
						} else {
							return BitmapFactory
									.decodeFile(ConstantGloble.SDCARDPICTUREPATH
											+ sBuilder);
						}

					}
				}
			}
			// new Handler() uses the calling thread's Looper, so that thread needs one, and the
			// callback runs there.
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					imageCallBack.imageLoad(imageView, (Bitmap) message.obj);
				}
			};
			// 在开启一个线程去加载这个图片
			new Thread() {
				public void run() {
					InputStream inputStream = HttpUtils
							.getStreamFromURL(imageURL);
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					synchronized (imageCache) {
						imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
					}
					// Sent before the null check, so the callback also gets null when the download
					// or decode fails; only a non-null bitmap goes on to be saved to disk.
					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);
					if (bitmap == null) {
						return;
					}
					File dir = null;
					if (imageURL.contains("Ad")) {
						dir = new File(ConstantGloble.SDCARDADPICTUREPATH);
					} else {
						dir = new File(ConstantGloble.SDCARDPICTUREPATH);

					}
					if (!dir.exists())
						dir.mkdirs();
					String testStr = imageURL.substring(imageURL
							.lastIndexOf("/") + 1, imageURL.length());
					testStr = testStr.substring(testStr.lastIndexOf("/") + 1,
							testStr.length());
					testStr = testStr.replaceAll(".do", "");
					testStr = testStr.replace("?", "");
					testStr = testStr.replace("=", "");
					StringBuilder buffer = new StringBuilder(testStr);
					buffer.append(".png");
					File bitmapfile = null;// 创建一个文件
					if (imageURL.contains("Ad")) {
						bitmapfile = new File(
								ConstantGloble.SDCARDADPICTUREPATH + buffer);
					} else {
						bitmapfile = new File(
								ConstantGloble.SDCARDPICTUREPATH + buffer);

					}
					if (!bitmapfile.exists()) {
						try {
							bitmapfile.createNewFile();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					FileOutputStream outputStream = null;
					try {
						outputStream = new FileOutputStream(bitmapfile);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100,
								outputStream);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				};
			}.start();

		}
		return null;
	}

}
