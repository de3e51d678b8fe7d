/*
 * Shows the phone list held by DataCenter so the user can pick one for a bank payment, and checks
 * the pick before handing it back. When an item is tapped, its "phone" value with spaces removed
 * is tested with Utils.isMobile. A failing number opens a centered dialog. A passing number is
 * stored in DataCenter, this screen finishes, and PayMentActivity.getInstance().sendphone() is
 * called. The static payMentphone field is set to the running activity in onCreate, and the click
 * handler reaches the screen through getInstance().
 */
package com.brinolin.abc.view.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.util.Utils;

import java.util.Map;

/*银行缴费选择手机号列表*/
public class PayMentSelectPhone extends Activity {
	private Button back;//返回
	private ListView listviewPhone;//手机列表
	private static   PayMentSelectPhone payMentphone;
	private TextView  username;//用户名
	/**
	 * Returns the instance that onCreate recorded. It only constructs one with new if nothing has
	 * been recorded yet.
	 */
	public static PayMentSelectPhone getInstance(){
	       if(payMentphone==null){
	          payMentphone= new PayMentSelectPhone();
	       }
	        return payMentphone;
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paymentselectphone);
		// Records this instance so that getInstance(), which the item listener uses for the dialog
		// context and the window manager, returns the running screen.
		payMentphone=PayMentSelectPhone.this;
		back=(Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		username=(TextView) findViewById(R.id.charge_username);
		listviewPhone=(ListView) findViewById(R.id.charge_phonelist);
		// The username extra is optional. When it is absent, the label keeps its layout text.
		if (getIntent().getStringExtra("username")!=null) {
			username.setText(getIntent().getStringExtra("username"));
		}
		
		// The adapter and click handling are only attached when the list exists and has at least
		// one entry. An empty or null list leaves the ListView blank.
		if (DataCenter.getInstance().getPhoneslist()!=null&&DataCenter.getInstance().getPhoneslist().size()!=0) {
			PhonesAdapter phoneadapter = new PhonesAdapter(PayMentSelectPhone.this, DataCenter.getInstance()
					.getPhoneslist());
			listviewPhone.setAdapter(phoneadapter);
			listviewPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
					// arg2 is the tapped position and indexes the same DataCenter list the adapter
					// renders. Spaces are stripped only for the check, so "1 2 3" is tested as
					// "123".
					boolean ismobile = Utils.isMobile(String.valueOf(
							DataCenter.getInstance().getPhoneslist().get(arg2).get("phone")).replace(" ", ""));
					if (!ismobile) {
						final Dialog dialog = new Dialog(PayMentSelectPhone.getInstance());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.orderpricechangedialog);
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						dialog.getWindow().setGravity(Gravity.CENTER);
						dialog.setCanceledOnTouchOutside(false);
						Window dialogWindow = dialog.getWindow();
						WindowManager m = PayMentSelectPhone.getInstance().getWindowManager();
						Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
						WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
						// The dialog width is 70% of the screen width, truncated to int: a 1080 px
						// screen gives 756 px.
						p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
						dialogWindow.setAttributes(p);
						TextView opcdialog_title = (TextView) dialog.findViewById(R.id.opcdialog_title);
						opcdialog_title.setText("您的手机号不合法哦！");
						Button mOKbutton = (Button) dialog.findViewById(R.id.opcdialog_OKBT);
						mOKbutton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else {
						// The stored phone keeps its original spacing, because only the validity
						// check used the stripped copy.
						DataCenter.getInstance().setChoocedphone(
								String.valueOf(DataCenter.getInstance().getPhoneslist().get(arg2)
										.get("phone")));
						PayMentSelectPhone.getInstance().finish();
						// The choice is written to DataCenter before sendphone is called, so the
						// value is already set when PayMentActivity is notified.
						PayMentActivity.getInstance().sendphone();
					}
				}
			});
		}
	}
}
