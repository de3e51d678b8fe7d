/*
 * Lists Message rows, each wrapped in a SlideViewinfo that can slide open to reveal a delete area,
 * and keeps at most one row open by shrinking the previously opened one. A message whose text is
 * "0" is shown as read; any other value is shown as unread and makes Main's indicator visible.
 * Delete removes the item from the list and from MessageDao by its msgid, then refreshes.
 */
package com.brinolin.abc.view.app.hotapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.db.Message;
import com.brinolin.abc.db.MessageDao;
import com.brinolin.abc.util.SlideViewinfo;
import com.brinolin.abc.view.app.Main;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
	
	
	/**
	 * The row last reported as expanded; onSlide shrinks it when a different row slides.
	 */
	public SlideViewinfo mLastSlideViewWithStatusOn;
	
	List<Message> mList;
	private Context mContext;
	public MessageAdapter(Context context, List<Message> mList) {
		mContext = context;
		this.mList = mList;
	}
	@Override
	public int getCount() {
		
		// A null or empty list gives a count of 0.
		return ((mList != null) && (mList.size() != 0)) ? mList.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {	
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		  // Recycled views are always SlideViewinfo instances built below, so the cast holds for
		  // them; a null convertView stays null here.
		  SlideViewinfo slideView = (SlideViewinfo) convertView;
		  
		  final ViewHolder viewHolder;
          if (convertView == null) {
              View msgview = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
              slideView = new SlideViewinfo(mContext);
              slideView.setContentView(msgview);
              viewHolder = new ViewHolder(slideView);
              //设置监听器；
              slideView.setOnSlideInfoListener(new SlideViewinfo.OnSlideInfoListener() {
				@Override
				public void onSlide(View view, int status) {
					// Shrinks the row that was open before, unless the event comes from that same
					// row.
					if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                        mLastSlideViewWithStatusOn.shrink();
                    }
                    if (status == 2) {//展开状态
                        mLastSlideViewWithStatusOn = (SlideViewinfo) view;
                    }
				}
              });
              slideView.setTag(viewHolder);
          } else {
        	  viewHolder = (ViewHolder) slideView.getTag();
          }
          
		  final Message msg  = mList.get(position);
          // Each rebind shrinks the row, so a recycled view never shows the open state of a
          // previous message.
          msg.slideView = slideView;
          msg.slideView.shrink();
          
          viewHolder.tvTitle.setText(msg.getTitle());
          // The source line appears only when a branch name is present; otherwise it is cleared so
          // recycled rows do not keep old text.
          if(msg.getBranchName()!=null&&!"".equals(msg.getBranchName())){
        	  viewHolder.tvBranchName.setText("来自于"+msg.getBranchName()+" "+msg.getTime());
          }else{
        	  viewHolder.tvBranchName.setText("");
          }
          
          if("0".equals(msg.getText())){//如果数据库中为0（该消息为已读信息）
        	  viewHolder.imLeft.setText("已读");
        	  viewHolder.imLeft.setBackgroundResource(R.drawable.yidu);
          }else{//否则（该消息为未读信息）
        	  viewHolder.imLeft.setText("未读");
        	  viewHolder.imLeft.setBackgroundResource(R.drawable.chage);
        	  // Main may not exist yet, so the indicator is only shown when its instance is
        	  // available.
        	  if (Main.getInstance() != null) {
        		  Main.getInstance().getIv().setVisibility(View.VISIBLE);
        	  }
          }
          //删除操作
          viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the one captured at bind time; notifyDataSetChanged rebinds every
				// row, so later deletes use updated positions.
				mList.remove(position);
				MessageDao.getInstance().deleteOneMsg(String.valueOf(msg.getMsgid()));
				notifyDataSetChanged();
			}
		  });
		return slideView;
	}
	//结构类
	static class ViewHolder {
		TextView tvTitle;
		TextView tvBranchName;
		Button imLeft;
		Button imdelete;
		ViewGroup deleteHolder;

		/**
		 * Looks up fields in the slide view, which contains both the inflated message layout and
		 * the delete holder.
		 */
		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvBranchName = (TextView) view.findViewById(R.id.tv_branch_name);
			imLeft = (Button) view.findViewById(R.id.ivLeft);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holderinfo);
		}
	} 
}
