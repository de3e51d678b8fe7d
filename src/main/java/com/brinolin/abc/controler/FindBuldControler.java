/*
 * Lazily created singleton controller whose observer methods do nothing and whose check always
 * returns false. Its loadView asks FindBuildActivity to build a view from the HTTP result and
 * passes it to PreferentialActivity at index 1.
 */
package com.brinolin.abc.controler;

import android.view.View;

import com.brinolin.abc.regex.RegexpBean;
import com.brinolin.abc.view.home.FindBuildActivity;
import com.brinolin.abc.view.home.PreferentialActivity;

import java.util.ArrayList;

public class FindBuldControler extends BaseControler {
	private static FindBuldControler fbc;
	public static FindBuldControler getInstance() {
		if (fbc == null) {
			fbc = new FindBuldControler();
		}
		return fbc;
	}
	@Override
	public void responseUIChange(View v) {
		
	}

	@Override
	public void responseOnclick(int state, Object o) {
		
	}

	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> as) {
		return false;
	}

	@Override
	public void loadView(int viewType, Object httpResult) {
		View v = null;
		switch (viewType) {
		case 22:
			v = FindBuildActivity.getInstance().loadView(httpResult);
			break;
		}
		// Runs for every viewType, so any type other than 22 passes a null view.
		PreferentialActivity.getInstance().setView(v,1);
	}

}
