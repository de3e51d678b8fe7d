/*
 * Shows the logged-in user's messages in a list whose rows slide open to reveal a delete area. It
 * sends detail, delete, reload and clear-all requests through the shared MyControler. onCreate
 * stores this activity in a static field and registers it with the controller, then update() turns
 * DataCenter's message array into MessageItem objects and installs a fresh adapter over them.
 * Before each request the user id is read from the "userid" preferences under key "id"; an id of 0
 * opens LoginActivity instead. onSlide shrinks the previously opened row whenever a different row
 * slides.
 */
package com.brinolin.abc.view.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.abc.R;
import com.brinolin.abc.controler.MyControler;
import com.brinolin.abc.dataCenter.DataCenter;
import com.brinolin.abc.view.LoginActivity;
import com.brinolin.abc.view.widget.ListViewCompatInfo;
import com.brinolin.abc.view.widget.SlideViewinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InforCenterActivity extends Activity implements SlideViewinfo.OnSlideInfoListener,View.OnClickListener {
	private Button fanhui, buttonClear;
	private ListViewCompatInfo listview;
	private InforCenterAdapter adapter;
	private List<MessageItem> list;
	/**
	 * Row last reported open (status 2); onSlide shrinks it when a different row slides.
	 */
	private SlideViewinfo mLastSlideViewWithStatusOn;
	/**
	 * Static handle set in onCreate, so other screens such as InforContentActivity can reach this
	 * activity through getInstance.
	 */
	private static InforCenterActivity info = null;
	SharedPreferences share;
	/**
	 * Raw array last read in update; the clear-all button also builds its id string from it.
	 */
	private JSONArray messagelist;
	/**
	 * Returns the instance stored by onCreate, and constructs one only when none has been stored
	 * yet.
	 */
	public static InforCenterActivity getInstance() {
		if (null == info) {
			info = new InforCenterActivity();
		}
		return info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inforcenter);
		// Stored before update() runs, because update() uses getInstance() as the toast context;
		// the controller is then pointed at this activity for its callbacks.
		info = this;
		MyControler.getInstance().setAct(info);
		// The "userid" preferences hold the logged-in id under key "id"; every request path below
		// treats 0 as not logged in.
		share = (getSharedPreferences("userid", Context.MODE_PRIVATE));
		fanhui = (Button) findViewById(R.id.inforcenter_fanhui);
		listview = (ListViewCompatInfo) findViewById(R.id.inforcenter_list);
		buttonClear = (Button) findViewById(R.id.info_clear);
		buttonClear.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		
		update();
	}
	
	/**
	 * Rebuilds the item list from DataCenter. String.valueOf on a missing JSON key yields the text
	 * "null", so item fields are never null themselves.
	 */
	public void update(){
		
		// A new list is made on every call; the adapter and the item click listener read the
		// field, so both see these entries.
		list = new ArrayList<MessageItem>();
		messagelist = DataCenter.getInstance().getMessagelists();
		if (messagelist != null) {
			// The clear button is shown only for a non-empty array; an empty or null array hides
			// it and shows a short toast instead.
			if (messagelist.size() > 0) {
				buttonClear.setVisibility(View.VISIBLE);
				Log.i("info", messagelist.size() + "");
				for(int i=0;i<messagelist.size();i++){
					JSONObject mess = (JSONObject) messagelist.get(i);
					MessageItem me = new MessageItem();
					me.msg = String.valueOf(mess.get("content"));
					me.id = String.valueOf(mess.get("messageId"));
					me.status = String.valueOf(mess.get("status"));
					me.time = String.valueOf(mess.get("ctime"));
					list.add(me);
				}
			}else{
				buttonClear.setVisibility(View.GONE);
				Toast.makeText(getInstance(), "暂时没有消息！", Toast.LENGTH_SHORT)
						.show();
			}
		}else{
			buttonClear.setVisibility(View.GONE);
			Toast.makeText(getInstance(), "暂时没有消息！", Toast.LENGTH_SHORT)
					.show();
		}
		// A new adapter is made on every call; it reads the outer list field rather than holding
		// its own copy.
		listview.setAdapter(new InforCenterAdapter());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (share != null) {
					int userid = share.getInt("id", 0);
					if (userid != 0) {
						Map<String, String> map = new HashMap<String, String>();
						// Positions map straight onto list because the adapter shows entries in
						// list order; for example, tapping position 2 requests the detail of the
						// third message.
						map.put("messageId", list.get(position).id);
						map.put("userId", String.valueOf(userid));
						// Re-registers this activity just before the detail request, so the
						// controller's response is handled by this screen.
						MyControler.getInstance().setAct(InforCenterActivity.this);
						MyControler.getInstance().SendMessagedetail(map);
					} else {
						Intent intent = new Intent();
						intent.setClass(getInstance(), LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	

	// 接口方法
	@Override
	public void onSlide(View view, int status) {
		// Closes the previously open row when a different row slides. Status 2 makes this row the
		// tracked one, and any other status leaves the tracking unchanged.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideViewinfo) view;
		}
	}

	/**
	 * Adapter over the outer list field. Each row is a SlideViewinfo wrapping the inforitem
	 * layout, with a Holder cached in its tag.
	 */
	public class InforCenterAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public InforCenterAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return (list == null || list.size() == 0) ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled views handed back are rows this method built, so the cast to SlideViewinfo
			// holds.
			SlideViewinfo slideView = (SlideViewinfo) convertView;
			Holder holder = null;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.inforitem, null);

				slideView = new SlideViewinfo(InforCenterActivity.this);
				slideView.setContentView(itemView);

				holder = new Holder(slideView);
				slideView.setOnSlideInfoListener(InforCenterActivity.this);
				slideView.setTag(holder);
			} else {
				holder = (Holder) slideView.getTag();
			}

			final MessageItem item = list.get(position);
			// Shrinking on every bind keeps a recycled row that was slid open from showing another
			// message in the open state.
			item.slideView = slideView;
			item.slideView.shrink();
			// Status "0" and "1" pick the two icons; any other value leaves whatever background
			// the recycled row already had.
			if (item.status.equals("0")) {
				holder.image.setBackgroundResource(R.drawable.close);
			} else if (item.status.equals("1")) {
				holder.image.setBackgroundResource(R.drawable.open);
			}
			holder.content.setText(item.msg);

			// The listener is replaced on each bind so it captures this row's item. The request
			// uses the message id, position only goes to the log, and no entry is removed locally.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (share != null) {
						int userid = share.getInt("id", 0);
						if (userid != 0) {
							Log.i("infor", "delete" + position);
							Map<String, String> map = new HashMap<String, String>();
							map.put("messageId", item.id);
							map.put("userId", String.valueOf(userid));
							MyControler.getInstance().SendMessagedelete(map);
						} else {
							Intent intent = new Intent();
							intent.setClass(getInstance(), LoginActivity.class);
							startActivity(intent);
						}
					}
				}
			});

			return slideView;
		}

	}

	/**
	 * Finds the row's child views once, when the row is created, so rebinding skips the lookups.
	 */
	private static class Holder {
		ImageView image;
		TextView content;
		ViewGroup deleteHolder;

		Holder(View view) {
			image = (ImageView) view.findViewById(R.id.inforitem_image);
			content = (TextView) view.findViewById(R.id.inforitem_content);
			
			deleteHolder = (ViewGroup) view.findViewById(R.id.holderinfo);
		}
	}

	/**
	 * Fields hold the string forms of the JSON values; slideView is the row this item was last
	 * bound to.
	 */
	public class MessageItem {
		public String time;
		public String msg;
		public SlideViewinfo slideView;
		public String id;
		public String status;
	}
	/**
	 * Requests the first page again: start "1", size "10" and an empty lastTime, after setting the
	 * data center's delete flag to "1". InforContentActivity's back button calls it.
	 */
	public void send(){
		if (share != null) {
			int userid = share.getInt("id", 0);
			if (userid != 0) {
				DataCenter.getInstance().setIddelete("1");
				Map<String, String> map = new HashMap<String, String>();
				map.put("start", "1");
				map.put("size", "10");
				map.put("lastTime", "");
				map.put("userId", String.valueOf(userid));
				MyControler.getInstance().SendMessageList(map);
			} else {
				Intent intent = new Intent();
				intent.setClass(getInstance(), LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.inforcenter_fanhui:
			finish();
			break;
		case R.id.info_clear:
			{
				// Joins all message ids with commas and no trailing comma; for example, ids 5, 8
				// and 9 give "5,8,9", and a single message gives "5".
				String ids ="";
				// Nothing is sent when there are no messages.
				if(messagelist!=null&&!messagelist.isEmpty()){
					for(int i=0;i<messagelist.size();i++){
						JSONObject id = (JSONObject) messagelist.get(i);
						if(i==messagelist.size()-1){
							ids = ids+String.valueOf(id.get("messageId"));
						}else{
							ids = ids+String.valueOf(id.get("messageId"))+",";
						}
					}
					if (share != null) {
						int userid = share.getInt("id", 0);
						if (userid != 0) {
							Log.i("InforActivity", "ids"+ids);
							Map<String, String> map = new HashMap<String, String>();
							map.put("messageIds", ids);
							map.put("userId", String.valueOf(userid));
							MyControler.getInstance().SendMessageclear(map);
						} else {
							Intent intent = new Intent();
							intent.setClass(getInstance(), LoginActivity.class);
							startActivity(intent);
						}
					}
				}
			}
			break;
		}
	}
}
