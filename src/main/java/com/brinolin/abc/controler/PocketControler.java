/*
 * Red-packet controller, created lazily as a singleton. Its only working step is loadView, which
 * for state 23 builds the PacketActivity view and places it in PreferentialActivity's slot 2.
 * Other states pass null. The remaining overrides are empty or return false.
 */
package com.brinolin.abc.controler;

import android.view.View;

import com.brinolin.abc.regex.RegexpBean;
import com.brinolin.abc.view.home.PacketActivity;
import com.brinolin.abc.view.home.PreferentialActivity;

import java.util.ArrayList;

/**
 * 红包控制器
 */
public class PocketControler extends BaseControler{
	private static PocketControler pc = null;
	
	public static PocketControler getInstance() {
		if(pc == null) {
			pc = new PocketControler();
		}
		return pc;
	}
	
	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexps) {
		return false;
	}

	@Override
	public void responseUIChange(View v) {
	}

	@Override
	public void loadView(int state, Object o) {
		View v = null;
		switch(state) {
		case 23:
			v = PacketActivity.getInstance().loadView(o);
			break;
		}
		PreferentialActivity.getInstance().setView(v, 2);
	}

	@Override
	public void responseOnclick(int type, Object data) {
		
	}

}
