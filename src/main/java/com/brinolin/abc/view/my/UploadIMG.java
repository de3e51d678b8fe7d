/*
 * Sends one image plus string form fields to a URL as a multipart POST, using Apache HttpClient
 * with 10-second connect and read timeouts, and returns the HTTP status code. For status 200 or
 * 415 the response body is read line by line into one string and parsed as JSON, and its "result"
 * field is logged but not returned. upLoadImg wraps newPost in an AsyncTask so the network call
 * runs off the main thread, with the form fields that task supplies.
 */
package com.brinolin.abc.view.my;

import android.os.AsyncTask;
import android.util.Log;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadIMG {

	public static int newPost(String actionUrl, Map<String, String> params,
			String imagepath) {
		// Stays -1 when an exception stops the call before a response arrives. It becomes 999 when
		// the file does not exist, and the real status replaces it only if a response still comes
		// back.
		int statusCode = -1;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		// Disables Nagle's algorithm so small writes are sent without batching delay.
		HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(actionUrl);
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		try {
			File imageFile = new File(imagepath);
			if (!imageFile.exists()) {
				statusCode = 999;
				Log.d("newPost", "http=999");
			}

			if (params != null) {
				// Each entry becomes a text part. A null value makes toString throw, and the outer
				// catch then returns whatever status code is set at that point.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String key = entry.getKey().toString();
					String value = entry.getValue().toString();
					Log.d("newPost", "KEY:" + key + ",Value:" + value);
					mpEntity.addPart(key, new StringBody(value));
				}
			}
			FileBody file = new FileBody(imageFile);
			// The server receives the binary under "photo" and the file's name, taken from
			// FileBody, under "picName".
			mpEntity.addPart("photo", file); // 上传文件（二进制）
			mpEntity.addPart("picName", new StringBody(file.getFilename())); // 上传文件名
			httppost.setEntity(mpEntity);
			HttpResponse httpResponse = httpclient.execute(httppost);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.d("newPost", "statusCode=" + statusCode);
			// A 415 response body is read and parsed exactly like a 200 one.
			if (statusCode == 200 || statusCode == 415) {
				StringBuilder builder = new StringBuilder();
				try {
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(httpResponse.getEntity()
									.getContent()));
					String s = bufferedReader.readLine();
					while (s != null) {
						builder.append(s);
						s = bufferedReader.readLine();
					}
					Log.d("newPost", "builder.toString()=" + builder.toString());
					// A body that is not JSON or has no "result" key throws JSONException, which
					// is caught here, so the status code is still returned.
					JSONObject jsonObject = new JSONObject(builder.toString());
					String result = jsonObject.getString("result");// 图片存储在服务器上的名字
					Log.d("newPost", "jsonObject=" + jsonObject);
					Log.d("newPost", "jsonObject.result=" + result);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call builds its own client, and shutting its connection manager down in finally
			// releases connections on both success and failure.
			httpclient.getConnectionManager().shutdown();
		}
		return statusCode;
	}

	/**
	 * Being non-static, the task needs an UploadIMG instance. The URL and file path come from its
	 * constructor, and the arguments passed to execute are not read.
	 */
	private class UploadImageTask extends AsyncTask<String, String, String> {
		String mServiceUrl;
		String mFilePaths;

		public UploadImageTask(String serviceUrl, String filePaths) {
			mServiceUrl = serviceUrl;
			mFilePaths = filePaths;
		}

		@Override
		protected String doInBackground(String... params) {
			// 待传送的数据
			HashMap<String, String> userInfo = new HashMap<String, String>(); // 上传的用户信息
			userInfo.put("username", "123");
			userInfo.put("pwd", "123456");
			userInfo.put("age", "23");
			newPost(mServiceUrl, userInfo, mFilePaths);
			return null;
		}

	}

	/**
	 * Returns at once; the status code that newPost produces inside the task is discarded.
	 */
	public void upLoadImg(String serviceUrl, String filePaths) {
		UploadImageTask uit = new UploadImageTask(serviceUrl, filePaths);
		uit.execute("");
	}
}
