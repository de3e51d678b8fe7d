/*
 * Adapter that shows one row per card from a list of maps, filling a card number and a password
 * field from the "reciept_cardNum" and "reciept_passWord" keys, with views cached in a ViewHolder
 * tag.
 */
package com.brinolin.abc.view.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.util.List;
import java.util.Map;

public class CouponDetailCardAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String,Object>>cardlist;
	
	public CouponDetailCardAdapter(Context context,List<Map<String,Object>>cardlist){
		this.context=context;
		this.cardlist=cardlist;
	}
	
	@Override
	public int getCount() {
		// A null list makes this throw NullPointerException.
		return cardlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return cardlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		 ViewHolder holder;
         // Views are looked up only when a row is first inflated; recycled rows reuse the holder
         // from their tag.
         if (convertView == null) {
              convertView = LayoutInflater.from(context)
                        .inflate(R.layout.codcardadapter, null);
                 holder = new ViewHolder();
                 holder.cardnum=(TextView) convertView.findViewById(R.id.coupondetail_cardnum);
                 holder.cardpass=(TextView) convertView.findViewById(R.id.coupondetail_pass);
                 convertView.setTag(holder);
           } else {
                 holder = (ViewHolder) convertView.getTag();
           }       
          
         // String.valueOf shows the text "null" when a key is absent, rather than leaving the
         // field blank.
         holder.cardnum.setText(String.valueOf(cardlist.get(arg0).get("reciept_cardNum")));
         holder.cardpass.setText(String.valueOf(cardlist.get(arg0).get("reciept_passWord")));
          
          return convertView;
	}
	
	static class ViewHolder {
		TextView cardnum;//优惠券码
		TextView cardpass;//优惠券密码
	}
	
}
