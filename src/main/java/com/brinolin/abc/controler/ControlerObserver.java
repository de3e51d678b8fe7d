/*
 * Declares what each BaseControler subclass implements: a UI refresh, a click result with a state
 * code, and a RegexpBean list check.
 */
package com.brinolin.abc.controler;

import android.view.View;

import com.brinolin.abc.regex.RegexpBean;

import java.util.ArrayList;

public interface ControlerObserver {
	public void responseUIChange(View v);

	public void responseOnclick(int state, Object o);
	
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> as);
}
