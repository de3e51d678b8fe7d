package com.brinolin.abc.view.app.myapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brinolin.abc.R;
import com.brinolin.abc.util.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的应用树状列表：每个城市（分行）一组，组下用一个格子视图显示该城市已下载的应用。
 * 每组的应用列表最后一项是空的 App，由 GridViewAdapter 显示为“添加”。
 */
public class ListViewAdapter extends BaseExpandableListAdapter {

	/** 格子每行的应用个数 */
	private static final int COLUMNS = 4;

	/**
	 * 一组：parent 为城市名，childs 为该城市的应用（最后一项为空 App）
	 */
	public static class TreeNode {
		public String parent;
		public List<App> childs = new ArrayList<App>();
	}

	private Context mContext;
	/** 组名的左边距（dp） */
	private int paddingLeft;
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	public ListViewAdapter(Context context, int paddingLeft) {
		mContext = context;
		this.paddingLeft = paddingLeft;
	}

	/**
	 * Returns the live node list; callers add to it and hand it back through UpdateTreeNode.
	 */
	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	/**
	 * One child per group: a single grid holding all of the group's apps.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.group_item_layout, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.group_name);
		TextView count = (TextView) convertView.findViewById(R.id.group_count);
		float density = mContext.getResources().getDisplayMetrics().density;
		name.setPadding((int) (paddingLeft * density), 0, 0, 0);
		TreeNode node = treeNodes.get(groupPosition);
		name.setText(node.parent);
		// The trailing empty App is the add tile, not a downloaded app.
		count.setText("(" + (node.childs.size() - 1) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.child_item_layout, null);
		}
		GridView gridView = (GridView) convertView.findViewById(R.id.gridview);
		gridView.setNumColumns(COLUMNS);
		GridViewAdapter adapter = new GridViewAdapter(mContext,
				treeNodes.get(groupPosition).childs);
		gridView.setAdapter(adapter);
		// A grid inside a list row only measures one row by itself, so it is given the height of
		// all its rows.
		View item = adapter.getView(0, null, gridView);
		item.measure(0, 0);
		int rows = (adapter.getCount() + COLUMNS - 1) / COLUMNS;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = item.getMeasuredHeight() * rows;
		gridView.setLayoutParams(params);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
