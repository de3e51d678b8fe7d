/*
 * Confirmation dialog for the order screens. The OK button runs shouhuodiscuss on a target chosen
 * by a flag in DataCenter. The NO button switches the main view to index 4 and closes the order
 * activities. Both buttons dismiss the dialog.
 */
package com.brinolin.abc.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brinolin.abc.MainActivity;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.my.AllOrderActivity;
import com.brinolin.abc.view.my.DefferentOrder;
import com.brinolin.abc.view.my.OrderDetailActivity;
import com.brinolin.abc.view.my.WaitShouhuoAdapter;
import com.brinolin.abc.view.my.WaitimportProActivity;

public class DiscussDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private Button button;
	private Button button1;
	/**
	 * Set in onCreate to the dialog created most recently.
	 */
	private static DiscussDialog dialog;

	public DiscussDialog(Context context) {
		super(context, R.style.Theme_Dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.discussdialog);
		dialog=this;
		button=(Button) findViewById(R.id.OKBT);
		button.setOnClickListener(this);
		button1=(Button) findViewById(R.id.NOBT);
		button1.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.OKBT:
			// Flag "0" calls shouhuodiscuss on a fresh WaitShouhuoAdapter and "1" calls it on the
			// current OrderDetailActivity; any other value only dismisses.
			if(DataCenter.getInstance().getOrdershuhuofen().equals("0")){
				
					WaitShouhuoAdapter wait = new WaitShouhuoAdapter(context);
					wait.shouhuodiscuss();
			}else if (DataCenter.getInstance().getOrdershuhuofen().equals("1")) {
				
					OrderDetailActivity.getInstance().shouhuodiscuss();
				
			}
			dismiss();
			break;

		case R.id.NOBT:
			// Loads view 4 and selects button 4 before finishing the four activities; each
			// getInstance here must return a live instance.
			MyControler.getInstance().loadView(4, null);
			MainActivity.getInstance().setButton(4);
			WaitimportProActivity.getInstance().finish();
			OrderDetailActivity.getInstance().finish();
			DefferentOrder.getIntance().finish();
			AllOrderActivity.getInstance().finish();
			dismiss();
			break;

		default:
			break;
		}
		
	}
	

}
