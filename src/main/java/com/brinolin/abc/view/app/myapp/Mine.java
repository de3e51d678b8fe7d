/*
 * Shows the stored messages from MessageDao in a list and keeps the app centre's unread badge in
 * step with them. Tapping a row marks it read, saves it, re-checks every stored message to show or
 * hide the badge on Main, and opens SystemMessage with the message's fields. The clear button
 * deletes every listed message and hides the badge. onCreate stores the running screen in the
 * static field and hands it to MyAppControler, and onResume hands it over again.
 */
package com.brinolin.abc.view.app.myapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyAppControler;
import com.brinolin.abc.db.Message;
import com.brinolin.abc.db.MessageDao;
import com.brinolin.abc.view.app.Main;
import com.brinolin.abc.view.app.hotapp.MessageAdapter;

import java.util.List;

/**
 * @Description:我的界面
 */
public class Mine extends Activity {
	ListView listView;					  //消息列表
	String lastTime;
	Button clear;						  //清空按钮
	MessageAdapter adapter;
	List<Message> myMsgList;
	int type;
	/**
	 * Set to the running screen in onCreate, so getInstance returns the screen that is showing
	 * once one exists.
	 */
	public static Mine mi;
	public static Mine getInstance() {
		if (mi == null) {
			mi = new Mine();
		}
		return mi;
	}
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymessage);
		mi = this;
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// listView must be found before initlist runs, because initlist sets its adapter.
		listView = (ListView) findViewById(R.id.mlist);
		MyAppControler.getInstance().setAct(this);
		initlist();
		clear = (Button) findViewById(R.id.clear);
		// The clear button is only hidden here, when the screen opens with no messages.
		if(MessageDao.getInstance().getAllMsg() == null ||MessageDao.getInstance().getAllMsg().size()==0){
			clear.setVisibility(View.GONE);
		}
		// Each time this screen is created, isFirstRun in the "first" preferences is stored as
		// false.
		SharedPreferences appPref = getSharedPreferences("first", Context.MODE_PRIVATE);
		appPref.edit().putBoolean("isFirstRun", false).commit();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes myMsgList, the list handed to the adapter in initlist.
						Message msg = myMsgList.get(position);
						Button miv = (Button) view.findViewById(R.id.ivLeft);
						// The text "0" is the read mark that the badge loop below tests for.
						msg.setText("0");
						miv.setText("已读");
						miv.setBackgroundResource(R.drawable.yidu);
						// The DAO gets the one-based row number, so the first row passes 1.
						MessageDao.getInstance().updateMsg(msg,position+1);
						// Re-reading from the DAO makes the badge follow the stored state,
						// including the update just saved.
						List<Message> newList = MessageDao.getInstance().getAllMsg();
						// The loop stops at the first unread message, so the badge is shown if any
						// message is unread and hidden only when every text is "0". An empty list
						// leaves the badge unchanged.
						// The badge is the app centre's (Main); there is none when Main is not open.
						for (int i = 0; Main.getInstance() != null && i < newList.size(); i++) {
							if ("0".equals(newList.get(i).getText())) {
								Main.getInstance().getIv().setVisibility(View.GONE);
							}else{
								Main.getInstance().getIv().setVisibility(View.VISIBLE);
								break;
							}
						}
						String type = msg.getType();
						String resourceId = msg.getResourceid(); 	//资源id
						String title = msg.getTitle();  			//标题
						String url = msg.getUrl();		 			//图片资源路径
						String content = msg.getContent();			//内容	
						String btnName = msg.getBtnname();			//按钮名称

						// SystemMessage receives the message's fields as string extras under these
						// keys.
						Intent it = new Intent(Mine.this,SystemMessage.class);
						it.putExtra("relatedType", type);				//获取type
						it.putExtra("resourceId", resourceId);			//获取资源id
						it.putExtra("title", title);					//获取标题
						it.putExtra("btnName", btnName);				//获取按钮名称
						it.putExtra("pictureUrl",url);					//获取图片资源url
						it.putExtra("content", content);				//获取内容
						startActivity(it);
					}
				});

		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each message is deleted by its msgid, then myMsgList, the list given to the
				// adapter, is emptied in place so the refresh shows no rows.
				for (int i = 0; i < myMsgList.size(); i++) {
					MessageDao.getInstance().deleteOneMsg(String.valueOf(myMsgList.get(i).getMsgid()));
				}
					myMsgList.clear();
					adapter.notifyDataSetChanged();
					if (Main.getInstance() != null) {
						Main.getInstance().getIv().setVisibility(View.GONE);
					}
			}
		});

	}

	/**
	 * Replaces myMsgList with a fresh read, so the click handlers index the same list the new
	 * adapter shows.
	 */
	public void initlist() {
		myMsgList = MessageDao.getInstance().getAllMsg();
		adapter = new MessageAdapter(Mine.this, myMsgList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// Hands this screen to MyAppControler again on every resume, not only at creation.
		MyAppControler.getInstance().setAct(this);
		super.onResume();
	}
}
