package com.brinolin.abc.view.widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具：把zip流解压到指定目录
 */
public class BTCUNZip {

	/**
	 * 解压zip流中的所有条目到outPathString，目录按需创建。条目路径不在目标目录之内时抛出异常。
	 * 
	 * @param zipInput
	 *            zip数据流，解压完成后关闭
	 * @param outPathString
	 *            目标目录
	 * @throws Exception
	 */
	public static void UnZipFolder(InputStream zipInput, String outPathString) throws Exception {
		File outDir = new File(outPathString);
		outDir.mkdirs();
		String base = outDir.getCanonicalPath() + File.separator;
		ZipInputStream inZip = new ZipInputStream(zipInput);
		try {
			ZipEntry zipEntry;
			byte[] buffer = new byte[8192];
			while ((zipEntry = inZip.getNextEntry()) != null) {
				File file = new File(outDir, zipEntry.getName());
				// 条目不能跳出目标目录
				if (!(file.getCanonicalPath() + File.separator).startsWith(base)) {
					throw new IOException("bad zip entry: " + zipEntry.getName());
				}
				if (zipEntry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					try {
						int len;
						while ((len = inZip.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						out.close();
					}
				}
			}
		} finally {
			inZip.close();
		}
	}
}
