/*
 * Stand-in for the xUtils 2 multipart StringBody the app calls (xUtils 2 is served by no registry):
 * new StringBody(String), a text part. It hands on to httpmime's StringBody; the text is sent as UTF-8.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class StringBody extends org.apache.http.entity.mime.content.StringBody {

	public StringBody(String text) throws UnsupportedEncodingException {
		super(text, Charset.forName("UTF-8"));
	}
}
