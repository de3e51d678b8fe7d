package com.brinolin.abc.download;

import android.os.AsyncTask;

import com.brinolin.abc.R;
import com.brinolin.abc.globle.ConstantGloble;
import com.brinolin.abc.globle.LogGloble;
import com.brinolin.abc.util.Utils;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.widget.BTCUNZip;

/**
 * 本地文件后台任务，按id执行：
 * "deletelocalpic" 清空本地缓存图片，"localunzip" 把公共js包解压到下载目录。
 */
public class UnzipAsync extends AsyncTask<String, Integer, Boolean> {

	private String id;

	public void setId(String id) {
		this.id = id;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			if (ConstantGloble.DELETELOCALPIC.equals(id)) {
				Utils.delAllFile(ConstantGloble.SDCARDPICTUREPATH);
			} else if (ConstantGloble.LOCALUNZIPID.equals(id)) {
				BTCUNZip.UnZipFolder(Main.getInstance().getResources().openRawResource(R.raw.common),
						ConstantGloble.SDCARDDOWNLOADPATH);
			}
			return true;
		} catch (Exception e) {
			LogGloble.w("UnzipAsync", id, e);
			return false;
		}
	}
}
