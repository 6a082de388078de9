/*
 * Backs a two-level expandable list: each group row comes from mGroupData, and its child rows come
 * from the mChildData list at the same index. Counts, items and views are all read by position
 * from these two caller-supplied lists, so mChildData needs an entry for every group index.
 * getGroupView fills a header with the title and a reminder, falling back to the total score
 * description, and colours that reminder. It also hides the divider above the first group and
 * swaps the arrow icon with the expansion state. getChildView fills a row with title, score, hint
 * and an operation text and icon chosen from the verify status, and both methods reuse recycled
 * rows through holders kept as view tags.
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

import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.model.AddAuthenticationChildM;
import com.dalribex.model.AddAuthenticationM;

import java.util.List;

/**
 * 实名制验证详细列表
 *
 */
public class AddAuthenticationD extends BaseExpandableListAdapter {
	private Context mContext;
	private List<AddAuthenticationM> mGroupData;
	/**
	 * The list at index i holds the children of group i; getChildrenCount, getChild and
	 * getChildView all index it by group position.
	 */
	private List<List<AddAuthenticationChildM>> mChildData;

	private LayoutInflater mLayoutInflater;

	/**
	 * These are reassigned at the start of every getGroupView or getChildView call, so they only
	 * ever refer to the row currently being bound.
	 */
	private ViewGroudHolder mGroudHolder = null;
	private ViewChildHolder mChildHolder = null;

	public AddAuthenticationD(Context c, List<AddAuthenticationM> gData, List<List<AddAuthenticationChildM>> cData) {
		mContext = c;
		mGroupData = gData;
		mChildData = cData;
		// One inflater is built from the given context and used for both the group layout and the
		// child layout.
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/** 获取父节点的个数 */
	@Override
	public int getGroupCount() {

		return mGroupData.size();
	}

	/** 获取子节点的个数 */
	@Override
	public int getChildrenCount(int groupPosition) {

		// Throws if mChildData has no list at this group index.
		return mChildData.get(groupPosition).size();
	}

	/** 获取指定的位置的父节点的数据 */
	@Override
	public Object getGroup(int groupPosition) {

		return mGroupData.get(groupPosition);
	}

	/** 获取指定父节点和子节点位置的数据 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return mChildData.get(groupPosition).get(childPosition);
	}

	/** 得到父节点的ID */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are bare positions, so child 0 of every group gets the id 0.
		return groupPosition;
	}

	/** 得到子节点的ID */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder stored as the tag; a recycled row gets its holder
		// back from that tag instead of calling findViewById again.
		if (convertView == null) {
			mGroudHolder = new ViewGroudHolder();
			convertView = mLayoutInflater.inflate(R.layout.add_authentication_item, null);
			mGroudHolder.group_name = (TextView) convertView.findViewById(R.id.my_head_name);
			mGroudHolder.group_reminder = (TextView) convertView.findViewById(R.id.my_head_reminder);
			mGroudHolder.my_head_img = (ImageView) convertView.findViewById(R.id.my_head_img);
			mGroudHolder.add_auth_group_divide=convertView.findViewById(R.id.add_auth_group_divide);
			convertView.setTag(mGroudHolder);
		} else {
			mGroudHolder = (ViewGroudHolder) convertView.getTag();
		}
		// Starts empty so that with no group data the reminder is set to empty text.
		String test = "";
		if (mGroupData != null && !mGroupData.isEmpty()) {
			mGroudHolder.group_name.setText(mGroupData.get(groupPosition).getTitle());
			test = mGroupData.get(groupPosition).getReminder();

		}
		// When the group has no reminder, the total score description is shown instead; a reminder
		// with text wins.
		if (StringUtil.isEmpty(test) && mGroupData.size() > 0) {

			test = mGroupData.get(groupPosition).getTotal_score_desc();
		}

		mGroudHolder.group_reminder.setText(test);
		
		// Text containing "非必选" or "分" is drawn grey, and any other text is drawn red.
		if(test.contains("非必选")||test.contains("分")){
			mGroudHolder.group_reminder.setTextColor(mContext.getResources().getColor(R.color.c_a6a6a6));
		}else {
			mGroudHolder.group_reminder.setTextColor(mContext.getResources().getColor(R.color.upimg_red));
		}
		
		// Only the first group hides its top divider; every later group shows it.
		if (groupPosition==0) {
			mGroudHolder.add_auth_group_divide.setVisibility(View.GONE);
		}else {
			mGroudHolder.add_auth_group_divide.setVisibility(View.VISIBLE);
			
		}
		
		// The arrow is set on every bind because a recycled header may carry the icon of another
		// group's state.
		if (isExpanded) {
			mGroudHolder.my_head_img.setBackgroundResource(R.drawable.group_iocn_top);

		} else {
			mGroudHolder.my_head_img.setBackgroundResource(R.drawable.group_iocn_down);

		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPositifon, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mChildHolder = new ViewChildHolder();
			convertView = mLayoutInflater.inflate(R.layout.add_authentication_child_item, null);
			mChildHolder.tv_Name = (TextView) convertView.findViewById(R.id.my_child_name_name);
			mChildHolder.tv_count = (TextView) convertView.findViewById(R.id.my_child_name_count);
			mChildHolder.tv_count_desc=(TextView) convertView.findViewById(R.id.my_child_name_count_desc);
			mChildHolder.line_txt=convertView.findViewById(R.id.line);
			mChildHolder.tv_Operation = (TextView) convertView.findViewById(R.id.my_child_txt);
			mChildHolder.my_item_right = (ImageView) convertView.findViewById(R.id.my_item_right);
			convertView.setTag(mChildHolder);
		} else {
			mChildHolder = (ViewChildHolder) convertView.getTag();
		}
		// Defaults to 0 when there is no child data, which picks the "未通过，请重传" text below.
		int verify_status = 0;
		if (mChildData != null && !mChildData.isEmpty()) {
			verify_status = mChildData.get(groupPositifon).get(childPosition).getVerify_status();
		}
		// Status 2 puts the check drawable left of the operation text and hides the right arrow.
		// Every other status shows the arrow and clears the drawable, and both branches reset
		// these because rows are recycled.
		if (verify_status == 2) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.jiake_right);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(2, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// setCompoundDrawables uses the drawable's own bounds as they stand, which is why
			// setBounds is called first.
			mChildHolder.tv_Operation.setCompoundDrawables(drawable, null, null, null);
			mChildHolder.my_item_right.setVisibility(View.INVISIBLE);
		} else {

			mChildHolder.my_item_right.setVisibility(View.VISIBLE);
			mChildHolder.tv_Operation.setCompoundDrawables(null, null, null, null);
		}

		// Maps status 1, 0 and -1 to their texts; status 2 or any other value leaves whatever text
		// the row already had.
		if (verify_status == 1) {
			mChildHolder.tv_Operation.setText("等待审核");
		} else if (verify_status == 0) {
			mChildHolder.tv_Operation.setText("未通过，请重传");
		} else if (verify_status == -1) {
			mChildHolder.tv_Operation.setText("请上传");
		}

		if (mChildData != null && !mChildData.isEmpty()) {
			mChildHolder.tv_Name.setText(mChildData.get(groupPositifon).get(childPosition).getTitle());
			mChildHolder.tv_count.setText(mChildData.get(groupPositifon).get(childPosition).getScore());
			mChildHolder.tv_count_desc.setText(mChildData.get(groupPositifon).get(childPosition).getIs_multi_hint());
		}
		// Read back from the view, so it is the title just set, or a recycled row's old title when
		// there is no child data.
		String name = mChildHolder.tv_Name.getText().toString();
		// For these two titles, status -1 asks the user to fill in rather than upload, and status
		// 0 uses different wording.
		if ("名下车辆证明".equals(name) || "工作单位证明".equals(name)) {
			if (verify_status == 1) {
				mChildHolder.tv_Operation.setText("等待审核");
			} else if (verify_status == 0) {
				mChildHolder.tv_Operation.setText("未过审核，请重传");
			} else if (verify_status == -1) {
				mChildHolder.tv_Operation.setText("请填写");
			}
		}

		// With child data present, the item's desc overwrites every operation text set above; the
		// status still decides the icon and the arrow.
		if (mChildData != null && !mChildData.isEmpty()) {
			mChildHolder.tv_Operation.setText(mChildData.get(groupPositifon).get(childPosition).getDesc());
			// Hides the separator under the last child: with 3 children, childPosition 2 gives 2+1
			// == 3, so the line is GONE.
			if(childPosition+1==mChildData.get(groupPositifon).size()){
				mChildHolder.line_txt.setVisibility(View.GONE);
			}else{
				mChildHolder.line_txt.setVisibility(View.VISIBLE);

			}
		}
		return convertView;
	}

	/** 子节点是否可选 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public final class ViewGroudHolder {
		public TextView group_name;
		public TextView group_reminder;
		public ImageView my_head_img;
		public  View add_auth_group_divide;
	}

	public final class ViewChildHolder {
		public TextView tv_Name;
		public TextView tv_count;
		public TextView tv_count_desc;
		public TextView tv_Operation;
		ImageView my_item_right;
		View line_txt;
	}
}
