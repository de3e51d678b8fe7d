package com.brinolin.abc.httpConnection;

import android.app.Dialog;
import android.content.Context;

import com.brinolin.abc.R;

/**
 * 网络请求时显示的加载对话框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.sendprogress);
	}
}
