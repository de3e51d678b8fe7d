/*
 * Stand-in for the xUtils 2 LruDiskCache type the app names (xUtils 2 is served by no registry):
 * only its DiskCacheFileNameGenerator interface, which the app implements and passes to
 * BitmapUtils.configDiskCacheFileNameGenerator. The disk cache itself lives in BitmapUtils.
 */
package com.lidroid.xutils.util.core;

public class LruDiskCache {

	private LruDiskCache() {
	}

	/** Gives the disk cache file name for a key (the picture's URL); null means "no name of my own". */
	public interface DiskCacheFileNameGenerator {
		String generate(String key);
	}
}
