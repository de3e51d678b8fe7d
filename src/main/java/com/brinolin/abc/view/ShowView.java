package com.brinolin.abc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.ControlerObserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Base for screens that supply their content through loadView.
 */
public abstract class ShowView extends FragmentActivity {

	protected ControlerObserver mOb = null;

	protected View m_View = null;
	
	/** 
	* 默认正则表达式所有匹配 
	**/ 
	private final String mRegularExpression = "[\\s\\S]*";
	
	 /**
	 * 卡号匹配的正则表达式
	 */
	private final String mRegularExpressionCard = "^\\d{6}$";
	
	/**
	 * otp验证码
	 */
	private final String mRegularExpressionOtp = "^\\d{6}$";
	
	
	/**
	 * smc短信验证码
	 */
	private final String mRegularExpressionSmc = "^([0-9a-zA-Z]{6})$";
	
	/**
	 * CVV2匹配的正则表达式
	 */
	private final String mRegularExpressionCVV2 = "^\\d{3}$";
	
	public static final int DIALOG_CLOSE = 403;
	
	/**
	 * 保存多个View
	 */
	protected ArrayList<View> mFramViews = null;
	
	public abstract View loadView(Object param);

	
	public View getViewFormXML(Activity act,int ViewId)
	{
		LayoutInflater inflaters = LayoutInflater.from(act);
		// Inflated without a parent, so the fill-parent layout params are set explicitly.
		View contView = inflaters.inflate(ViewId, null);
		contView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return contView;
	}


	/**
	 * Null, or the text "null" in any case with spaces ignored, gives null. An all-digit string is
	 * read as yyyyMMddhhmmss and reformatted, so "20140305101520" becomes "2014/03/05 10:15:20".
	 * Other text, or digits that fail to parse, come back unchanged.
	 */
	public String getDate(String d)
	{
		String date;
		if (d != null && !"null".equalsIgnoreCase(d.trim())) {
			if (d.matches("[0-9]*")) {
				SimpleDateFormat sd;
				Date da;
				try {
					sd = new SimpleDateFormat("yyyyMMddhhmmss");
					da = sd.parse(d);
					sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					d = sd.format(da);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}else
		{
			d=null;
		}
		date=d;
		return date;
	}
	
	
	public static void showDialog(final String content, final Activity act) {
		final boolean flagForAlert;

		boolean flag = false;
		// OK finishes act only when act has a dia_bg container and it has no children. Without
		// that view, the activity stays open.
		final ViewGroup v = (ViewGroup) act.findViewById(R.id.dia_bg);
		if(v != null) {
			int c = v.getChildCount();
			if (c == 0) {
				flag = true;
			}
		}
		flagForAlert = flag;
		new AlertDialog.Builder(act).setTitle("提示信息").setMessage(content)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (flagForAlert) {
							act.finish();
						}
					}
				}).show();

	}

	public static void showDialogSureOrCancle(String content,
											  final Activity act, DialogInterface.OnClickListener sure,
											  DialogInterface.OnClickListener cancle) {

		// A null listener only dismisses the dialog.
		new AlertDialog.Builder(act).setTitle("提示信息").setMessage(content)
				.setPositiveButton("确定", sure).setNegativeButton("取消", cancle)
				.show();

	}

}
