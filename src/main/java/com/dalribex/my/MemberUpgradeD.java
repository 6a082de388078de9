/*
 * Feeds two parallel lists to an expandable list: group g shows mGroupData.get(g), and its
 * children come from mChildData.get(g), so both lists must have the same length and order. Rows
 * are inflated once and then reused through holder objects stored as view tags. getGroupView sets
 * the arrow image from the expanded state. getChildView styles each child by its numeric status
 * and hides the divider under the last child of a group.
 */
package com.dalribex.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.MyMemberUpgrade;
import com.dalribex.model.MyMemberUpgradeChild;

import java.util.List;

public class MemberUpgradeD extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Index g here pairs with the inner list at index g of mChildData; a group with no inner list
	 * makes getChildrenCount and getChild throw.
	 */
	private List<MyMemberUpgrade> mGroupData;
	private List<List<MyMemberUpgradeChild>> mChildData;
	/**
	 * Holds the holder last bound, but every getGroupView call sets it again, from a new inflate
	 * or from the recycled view's tag.
	 */
	private ViewGroudHolder mGroudHolder = null;
	private ViewChildHolder mChildHolder = null;

	public MemberUpgradeD(Context context, List<MyMemberUpgrade> groupData,
			List<List<MyMemberUpgradeChild>> childData) {
		this.mContext = context;
		this.mGroupData = groupData;
		this.mChildData = childData;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public int getChildrenCount(int index) {
		return mChildData.get(index).size();
	}

	@Override
	public Object getGroup(int index) {
		return mGroupData.get(index);
	}

	@Override
	public Object getChild(int groupposition, int childposition) {
		return mChildData.get(groupposition).get(childposition);
	}

	@Override
	public long getGroupId(int index) {
		return index;
	}

	@Override
	public long getChildId(int groupPositin, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpand,
			View itemView, ViewGroup vg) {

		// A null itemView means nothing can be recycled, so the row is inflated, its views are
		// found once, and the holder is stored as the tag so later reuse skips findViewById.
		if (itemView == null) {
			mGroudHolder = new ViewGroudHolder();
			itemView = mLayoutInflater.inflate(R.layout.my_member_upgrade_item,
					null);
			mGroudHolder.group_name = (TextView) itemView
					.findViewById(R.id.my_head_txt);
			mGroudHolder.my_head_img = (ImageView) itemView
					.findViewById(R.id.my_head_img);
			itemView.setTag(mGroudHolder);
		} else {
			mGroudHolder = (ViewGroudHolder) itemView.getTag();
		}

		mGroudHolder.group_name.setText(mGroupData.get(groupPosition)
				.getGroup_name());

		// The arrow is set on every call, so a recycled row gets the image for its new group's
		// state.
		if (isExpand) {
			mGroudHolder.my_head_img
					.setBackgroundResource(R.drawable.group_iocn_top);
		} else {
			mGroudHolder.my_head_img
					.setBackgroundResource(R.drawable.group_iocn_down);
		}

		return itemView;
	}

	@Override
	public View getChildView(int groupPositifon, int childPosition,
			boolean isLastChild, View childView, ViewGroup parent) {
		if (childView == null) {
			mChildHolder = new ViewChildHolder();
			childView = mLayoutInflater.inflate(
					R.layout.my_member_upgrade_item_child, null);

			mChildHolder.tv_Name = (TextView) childView
					.findViewById(R.id.my_child_name_txt);
			mChildHolder.line_txt = (TextView) childView
					.findViewById(R.id.line_txt);

			mChildHolder.tv_Operation = (TextView) childView
					.findViewById(R.id.my_child_txt);

			mChildHolder.my_item_right = (ImageView) childView
					.findViewById(R.id.my_item_right);

			childView.setTag(mChildHolder);
		} else {
			mChildHolder = (ViewChildHolder) childView.getTag();
		}
		// Status is kept as text and parsed here; a null or non-numeric status throws
		// NumberFormatException out of getChildView.
		int i = Integer.parseInt(mChildData.get(groupPositifon)
				.get(childPosition).getStatus());

		// Both branches set the drawable and the arrow visibility, because a recycled row may
		// still carry the other branch's settings.
		if (i == 2) {

			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.jiake_right);
			// setCompoundDrawables draws nothing without bounds; a 20x20 drawable gets the box
			// (2,2)-(20,20), which is 18x18 with a 2 px offset.
			drawable.setBounds(2, 2, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mChildHolder.tv_Operation.setCompoundDrawables(drawable, null,
					null, null);
			mChildHolder.my_item_right.setVisibility(View.INVISIBLE);
		} else {
			mChildHolder.my_item_right.setVisibility(View.VISIBLE);
			mChildHolder.tv_Operation.setCompoundDrawables(null, null, null,
					null);
		}
		mChildHolder.tv_Name.setText(mChildData.get(groupPositifon)
				.get(childPosition).getTitle());
		mChildHolder.tv_Operation.setText(mChildData.get(groupPositifon)
				.get(childPosition).getStatus_desc());
		// With 3 children, position 2 gives 2+1 == 3 and hides the divider, while positions 0 and
		// 1 show it.
		if ((childPosition + 1) == mChildData.get(groupPositifon).size()) {
			mChildHolder.line_txt.setVisibility(View.GONE);
		} else {
			mChildHolder.line_txt.setVisibility(View.VISIBLE);
		}
		return childView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Stored as a group row's tag so the title and arrow views are found only once.
	 */
	public final class ViewGroudHolder {
		public TextView group_name;
		public ImageView my_head_img;

	}

	/**
	 * Stored as a child row's tag; it holds the name, operation text, divider and right arrow
	 * views.
	 */
	public final class ViewChildHolder {
		public TextView tv_Name;
		public TextView tv_Operation;
		public TextView line_txt;
		ImageView my_item_right;

	}
}
