/*
 * Stand-in for the xUtils 2 BitmapUtils API the app calls (xUtils 2 is served by no registry):
 * new BitmapUtils(Context), configDefaultLoadingImage, configDefaultLoadFailedImage,
 * configDefaultBitmapConfig, configDiskCacheEnabled, configDiskCacheFileNameGenerator,
 * display(view, url) and clearCache(url). A small working image loader written from those
 * calls: display shows the loading image, fetches the picture over HttpURLConnection (so the
 * http.proxyHost/http.proxyPort settings apply) on a background thread, decodes it with the configured Bitmap.Config and sets it
 * on the UI thread, as an ImageView's picture or as any other view's background; on an error the
 * load-failed image is shown instead. Decoded pictures are kept in a memory cache (LruCache) shared
 * by all loaders; with the disk cache on, the downloaded bytes are also kept under the context's
 * cache dir, named by the configured generator or, when it gives no name, by an MD5 hash of the URL.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.util.core.LruDiskCache;

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	private static final String DISK_CACHE_DIR = "xBitmapCache";
	private static final int TIMEOUT = 15000;

	/** One memory cache for every loader: each screen builds its own BitmapUtils for the same pictures. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private static final ExecutorService loaders = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, TAG);
					t.setDaemon(true);
					return t;
				}
			});

	/**
	 * The request each view is waiting for (the very url String passed to display), so a list row
	 * that was recycled for another picture meanwhile keeps only its latest one. UI thread only.
	 */
	private static final Map<View, String> pending = new WeakHashMap<View, String>();

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private boolean diskCacheEnabled;
	private LruDiskCache.DiskCacheFileNameGenerator fileNameGenerator;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheFileNameGenerator(
			LruDiskCache.DiskCacheFileNameGenerator generator) {
		fileNameGenerator = generator;
		return this;
	}

	/** Called on the UI thread; the picture arrives later, also on the UI thread. */
	public <T extends View> void display(final T container, final String url) {
		pending.put(container, url);
		Bitmap cached = url == null ? null : memoryCache.get(url);
		if (cached != null) {
			show(container, cached);
			return;
		}
		showResource(container, loadingImage);
		final File diskFile = diskCacheEnabled ? diskCacheFile(url) : null;
		final Bitmap.Config config = bitmapConfig;
		final int failedImage = loadFailedImage;
		loaders.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, diskFile, config);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							memoryCache.put(url, bitmap);
						}
						if (pending.get(container) != url) {
							return;
						}
						pending.remove(container);
						if (bitmap != null) {
							show(container, bitmap);
						} else {
							showResource(container, failedImage);
						}
					}
				});
			}
		});
	}

	/** Forgets the picture of that url, in memory and in this loader's disk cache, so the next display fetches it again. */
	public void clearCache(String url) {
		memoryCache.remove(url);
		File diskFile = diskCacheFile(url);
		if (diskFile != null) {
			diskFile.delete();
		}
	}

	private File diskCacheFile(String url) {
		if (url == null) {
			return null;
		}
		String name = fileNameGenerator == null ? null : fileNameGenerator.generate(url);
		if (name == null || name.length() == 0) {
			name = md5(url);
		}
		return new File(new File(context.getCacheDir(), DISK_CACHE_DIR), name);
	}

	/** Runs on a loader thread: the disk copy when there is a good one, else the network. Null on failure. */
	private static Bitmap load(String url, File diskFile, Bitmap.Config config) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = config;
		try {
			if (diskFile != null && diskFile.isFile()) {
				Bitmap bitmap = BitmapFactory.decodeFile(diskFile.getPath(), opts);
				if (bitmap != null) {
					return bitmap;
				}
			}
			byte[] data = download(url);
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			if (bitmap == null) {
				Log.w(TAG, "not a picture: " + url);
			} else if (diskFile != null) {
				writeDiskCopy(diskFile, data);
			}
			return bitmap;
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + url + ": " + e);
			return null;
		}
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Written under a temporary name first, so a reader never sees half a file. */
	private static void writeDiskCopy(File file, byte[] data) {
		File dir = file.getParentFile();
		dir.mkdirs();
		File tmp = new File(dir, file.getName() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot write " + file + ": " + e);
			tmp.delete();
		}
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return Integer.toHexString(s.hashCode());
		}
	}

	@SuppressWarnings("deprecation")
	private static void show(View container, Bitmap bitmap) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), bitmap));
		}
	}

	private static void showResource(View container, int resId) {
		if (resId == 0) {
			return;
		}
		if (container instanceof ImageView) {
			((ImageView) container).setImageResource(resId);
		} else {
			container.setBackgroundResource(resId);
		}
	}
}
