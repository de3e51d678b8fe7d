/*
 * Stand-in for the xUtils 2 multipart FileBody the app calls (xUtils 2 is served by no registry):
 * new FileBody(File), a file part, and getFilename(). It hands on to httpmime's FileBody.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

	public FileBody(File file) {
		super(file);
	}
}
