/*
 * Binds a list of maps to rows of the lifenitem layout, one row per map: the "name" and "content"
 * values fill two text views, and the picture array gives each row its background drawable at the
 * same position. The calling activity builds the list and the array together, so row order and
 * picture order must match.
 */
package com.brinolin.abc.view.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolin.abc.R;

import java.util.List;
import java.util.Map;

public class LifeEnterAdapter extends BaseAdapter{
	/**
	 * 传递过来的活动实例
	 * */
	private Context context;
	/**
	 * 传递过来的list集合
	 * */
	private List<Map<String, Object>> list;
	/**
	 * 添加图片的数组
	 * */
	private int pic[];
	public LifeEnterAdapter(Context context,List<Map<String, Object>> list,int[] pic) {
		this.context = context;
		this.list = list;
		this.pic = pic;
	}




	/**
	 * @see android.widget.Adapter#getCount()
	 *
	 */
	@Override
	public int getCount() {
		// Gives 0 for a null list as well as an empty one, so the list view shows no rows instead
		// of failing.
		return list != null && list.size() != 0 ? list.size() : 0;
	}




	/**
	 * @see android.widget.Adapter#getItem(int)
	 *
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}




	/**
	 * @see android.widget.Adapter#getItemId(int)
	 *
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}




	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 *
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();
		Map<String, Object> map = list.get(position);
		View view = convertView;
		if (convertView == null) {
			view = View.inflate(context, R.layout.lifenitem, null);
		}
		holder.image = (ImageView) view.findViewById(R.id.lifeitem_img);
		holder.name = (TextView) view.findViewById(R.id.lifeitem_name);
		holder.content = (TextView) view.findViewById(R.id.lifenitem_content);
		// Concatenating with an empty string turns a missing key into the text "null" rather than
		// throwing.
		holder.name.setText(map.get("name")+"");
		holder.content.setText(map.get("content")+"");
		// The picture array needs an entry for every list position; for example, the second row of
		// a two-row list uses pic[1].
		holder.image.setBackgroundResource(pic[position]);
		return view;
	}
	static class Holder{
		ImageView image;
		TextView name;
		TextView content;
	}
}
