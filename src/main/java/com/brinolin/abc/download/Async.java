package com.brinolin.abc.download;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.controler.AppControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.db.AppDao;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.globle.LogGloble;
import com.brinolin.abc.util.App;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.widget.BTCUNZip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用下载任务：按应用id下载app.getDownloadPath()。
 * 原生应用(type "2")的安装包存到参数给出的路径后安装；其它应用的zip包解压到
 * SDCARDDOWNLOADPATH + id 目录，openPath 指向其中的页面。
 * 进度与状态写入 App 和应用表，失败时通知 MainActivity.mhandler。
 */
public class Async extends AsyncTask<String, Integer, String> {

	private String id;
	private App app;

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		app = DataCenter.getInstance().getAppMap().get(id);
		app.setStatus("1");
		app.setProgress(0);
		// 尚未解压
		app.setOpenPath("");
		save(app);
	}

	@Override
	protected String doInBackground(String... params) {
		String url = app.getDownloadPath();
		String fileName;
		if (params != null && params.length > 0 && params[0] != null && params[0].length() > 0) {
			fileName = params[0];
		} else {
			fileName = ConstantGloble.SDCARDDOWNLOADPATH + id + "/"
					+ url.substring(url.lastIndexOf("/") + 1);
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(ConstantGloble.CONNECTION_TIME_OUT);
			conn.setReadTimeout(ConstantGloble.SOCKET_TIME_OUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			int total = conn.getContentLength();
			File file = new File(fileName);
			file.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int last = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				// 100 只在完成后设置
				int progress = total > 0 ? (int) (done * 99 / total) : 0;
				if (progress > last) {
					last = progress;
					publishProgress(progress);
				}
			}
			out.close();
			in.close();
			if ("2".equals(app.getType())) {
				return fileName;
			}
			// zip包解压到应用目录
			File dir = new File(ConstantGloble.SDCARDDOWNLOADPATH + id);
			BTCUNZip.UnZipFolder(new FileInputStream(file), dir.getPath());
			file.delete();
			File page = findPage(dir);
			return page == null ? null : "file://" + page.getAbsolutePath();
		} catch (Exception e) {
			LogGloble.w("Async", "download " + url, e);
			return null;
		} finally {
			Utils.closeQuietly(out);
			Utils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 应用目录中的入口页面：优先 index.html，其次第一个 html 文件，先找浅层目录
	 */
	private static File findPage(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		File index = new File(dir, "index.html");
		if (index.isFile()) {
			return index;
		}
		for (File f : files) {
			if (f.isFile() && (f.getName().endsWith(".html") || f.getName().endsWith(".htm"))) {
				return f;
			}
		}
		for (File f : files) {
			if (f.isDirectory()) {
				File page = findPage(f);
				if (page != null) {
					return page;
				}
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		app.setProgress(values[0]);
		save(app);
		Utils.refreshPage();
	}

	@Override
	protected void onPostExecute(String result) {
		removeTask();
		if (result == null) {
			app.setStatus("0");
			app.setProgress(0);
			AppDao.getInstance().deleteOneApp(app);
			AppControler.getInstance().update(app);
			Message msg = MainActivity.mhandler.obtainMessage(0);
			Bundle data = new Bundle();
			data.putString("appname", app.getName());
			msg.setData(data);
			MainActivity.mhandler.sendMessage(msg);
			return;
		}
		if ("2".equals(app.getType())) {
			app.setInstallationPath(result);
		} else {
			app.setOpenPath(result);
		}
		complete(app);
		if ("2".equals(app.getType())) {
			if (Main.getInstance() != null) {
				Message msg = Main.mhandler.obtainMessage(1);
				Bundle data = new Bundle();
				data.putString("fileName", result);
				msg.setData(data);
				Main.mhandler.sendMessage(msg);
			} else {
				Utils.installAPK(new File(result), MainActivity.getInstance());
			}
		}
	}

	/**
	 * 应用已可打开：按分行归入我的应用，状态置为已下载，写入应用表并刷新页面
	 */
	public static void complete(App app) {
		if (app.getOpenPath() == null) {
			// 应用表的openpath不能为空，原生应用不用它
			app.setOpenPath("");
		}
		List<String> city = DataCenter.getInstance().getCity();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < app.getBranchNameList().size(); i++) {
			String branch = app.getBranchNameList().get(i);
			if (!city.contains(branch)) {
				city.add(branch);
			}
			List<App> apps = DataCenter.getInstance().downloadingmap.get(branch);
			if (apps == null) {
				apps = new ArrayList<App>();
				DataCenter.getInstance().downloadingmap.put(branch, apps);
			}
			if (!apps.contains(app)) {
				apps.add(app);
			}
			if (i > 0) {
				sb.append(",");
			}
			sb.append(branch);
		}
		DataCenter.getInstance().setCity(city);
		app.setAllbranch(sb.toString());
		app.setStatus("3");
		app.setProgress(100);
		app.setForceUpdate(false);
		app.setUpdate(false);
		save(app);
		Utils.refreshPage();
		AppControler.getInstance().update(app);
	}

	/**
	 * 把应用当前的进度和状态写入应用表
	 */
	private static void save(App app) {
		AppDao.getInstance().deleteOneApp(app);
		AppDao.getInstance().addOneApp(app);
	}

	/**
	 * 任务结束，从已开启的下载任务中移除
	 */
	private void removeTask() {
		for (int i = DataCenter.listTask.size() - 1; i >= 0; i--) {
			Map<String, Async> task = DataCenter.listTask.get(i);
			if (task.get(id) == this) {
				DataCenter.listTask.remove(i);
			}
		}
	}
}
