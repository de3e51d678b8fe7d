/*
 * Stand-in for the xUtils 2 multipart MultipartEntity the app calls (xUtils 2 is served by no registry):
 * new MultipartEntity() and addPart(String, ContentBody). It hands on to httpmime's MultipartEntity,
 * which builds and writes the multipart/form-data body.
 */
package com.lidroid.xutils.http.client.multipart;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public MultipartEntity() {
		super();
	}
}
