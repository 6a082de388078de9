/*
 * Expandable-list adapter for an authentication checklist. Groups come from AddAuthenticationM
 * items, and each group's children come from the inner AddAuthenticationChildM list at the same
 * index, so both lists must line up by group position. Group rows show a title, a reminder
 * coloured grey or red by its wording, and an expand arrow. Child rows show title, score, hint and
 * an operation label, with a check icon and arrow chosen by verify status. Both row types reuse
 * recycled views through holders kept in view tags, and the current holder is kept in an adapter
 * field while a row is bound.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.AddAuthenticationChildM;
import com.dalribex.model.AddAuthenticationM;
import com.dalribex.sdk.util.StringUtil;

import java.util.List;

public class AddAuthenticationAdapter extends BaseExpandableListAdapter
{
  private Context mContext;
  private List<AddAuthenticationM> mGroupData;
  private List<List<AddAuthenticationChildM>> mChildData;
  /**
   * Reassigned on every getGroupView call, so it only refers to the row being bound at that
   * moment.
   */
  private AddAuthenticationAdapter.ViewGroudHolder mGroudHolder = null;
  private AddAuthenticationAdapter.ViewChildHolder mChildHolder = null;
  private LayoutInflater mLayoutInflater;

  public AddAuthenticationAdapter(Context context, List<AddAuthenticationM> groupData, List<List<AddAuthenticationChildM>> childData)
  {
    this.mContext = context;
    this.mGroupData = groupData;
    this.mChildData = childData;
    this.mLayoutInflater = LayoutInflater.from(this.mContext);
  }

  public int getGroupCount()
  {
    return this.mGroupData.size();
  }

  public int getChildrenCount(int groupPosition)
  {
    // mChildData needs an entry for every group position, or this get throws
    // IndexOutOfBoundsException.
    return this.mChildData.get(groupPosition).size();
  }

  public Object getGroup(int groupPosition)
  {
    return this.mGroupData.get(groupPosition);
  }

  public Object getChild(int groupPosition, int childPosition)
  {
    return this.mChildData.get(groupPosition).get(childPosition);
  }

  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  /**
   * Ids are plain positions, so they stay stable only while the group and child lists keep their
   * order.
   */
  public boolean hasStableIds()
  {
    return true;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      this.mGroudHolder = new AddAuthenticationAdapter.ViewGroudHolder();
      convertView = this.mLayoutInflater.inflate(R.layout.add_authentication_item, null);
      this.mGroudHolder.group_name = ((TextView)convertView.findViewById(R.id.my_head_name));
      this.mGroudHolder.group_reminder = ((TextView)convertView.findViewById(R.id.my_head_reminder));
      this.mGroudHolder.my_head_img = ((ImageView)convertView.findViewById(R.id.my_head_img));
      this.mGroudHolder.add_auth_group_divide = convertView.findViewById(R.id.add_auth_group_divide);
      convertView.setTag(this.mGroudHolder);
    }
    else
    {
      this.mGroudHolder = ((AddAuthenticationAdapter.ViewGroudHolder)convertView.getTag());
    }
    // The reminder text falls back to the group's total-score description when the reminder is
    // empty, and it stays "" if there is no group data.
    String str = "";
    if ((this.mGroupData != null) && (!this.mGroupData.isEmpty()))
    {
      this.mGroudHolder.group_name.setText(this.mGroupData.get(groupPosition).getTitle());
      str = this.mGroupData.get(groupPosition).getReminder();
    }
    if ((StringUtil.isEmpty(str)) && (this.mGroupData.size() > 0))
      str = this.mGroupData.get(groupPosition).getTotal_score_desc();
    this.mGroudHolder.group_reminder.setText(str);
    // Grey is used when the text contains "非必选" or "分"; any other text is shown in red.
    if ((str.contains("非必选")) || (str.contains("分")))
      this.mGroudHolder.group_reminder.setTextColor(this.mContext.getResources().getColor(R.color.c_a6a6a6));
    else
      this.mGroudHolder.group_reminder.setTextColor(this.mContext.getResources().getColor(R.color.upimg_red));
    // 8 is View.GONE and 0 is View.VISIBLE: the divider above the group is hidden only for the
    // first group.
    if (groupPosition == 0)
      this.mGroudHolder.add_auth_group_divide.setVisibility(8);
    else
      this.mGroudHolder.add_auth_group_divide.setVisibility(0);
    // The arrow icon follows the expand state on every bind, because recycled rows may carry the
    // other icon.
    if (isExpanded)
      this.mGroudHolder.my_head_img.setBackgroundResource(R.drawable.group_iocn_top);
    else
      this.mGroudHolder.my_head_img.setBackgroundResource(R.drawable.group_iocn_down);
    return convertView;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      this.mChildHolder = new AddAuthenticationAdapter.ViewChildHolder();
      convertView = this.mLayoutInflater.inflate(R.layout.add_authentication_child_item, null);
      this.mChildHolder.tv_Name = ((TextView)convertView.findViewById(R.id.my_child_name_name));
      this.mChildHolder.tv_count = ((TextView)convertView.findViewById(R.id.my_child_name_count));
      this.mChildHolder.tv_count_desc = ((TextView)convertView.findViewById(R.id.my_child_name_count_desc));
      this.mChildHolder.line_txt = convertView.findViewById(R.id.line);
      this.mChildHolder.tv_Operation = ((TextView)convertView.findViewById(R.id.my_child_txt));
      this.mChildHolder.my_item_right = ((ImageView)convertView.findViewById(R.id.my_item_right));
      convertView.setTag(this.mChildHolder);
    }
    else
    {
      this.mChildHolder = ((AddAuthenticationAdapter.ViewChildHolder)convertView.getTag());
    }
    // With no child data the status defaults to 0.
    int status = 0;
    if ((this.mChildData != null) && (!this.mChildData.isEmpty()))
      status = this.mChildData.get(groupPosition).get(childPosition).getVerify_status();
    // Status 2 shows a check drawable on the operation label and hides the right arrow. 4 is
    // View.INVISIBLE, which keeps the arrow's space in the layout. Any other status shows the
    // arrow and removes the drawable.
    if (status != 2)
    {
      this.mChildHolder.my_item_right.setVisibility(0);
      this.mChildHolder.tv_Operation.setCompoundDrawables(null, null, null, null);
    }
    else
    {
      Drawable drawable = this.mContext.getResources().getDrawable(R.drawable.jiake_right);
      // setCompoundDrawables needs explicit bounds; here the drawable spans from (2,2) to its
      // minimum width and height.
      drawable.setBounds(2, 2, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      this.mChildHolder.tv_Operation.setCompoundDrawables(drawable, null, null, null);
      this.mChildHolder.my_item_right.setVisibility(4);
    }
    // Status 1, 0 and -1 each set a fixed label, and status 2 leaves the label text unchanged.
    if (status == 1)
      this.mChildHolder.tv_Operation.setText("等待审核");
    else if (status == 0)
      this.mChildHolder.tv_Operation.setText("未通过，请重传");
    else if (status == -1)
      this.mChildHolder.tv_Operation.setText("请上传");
    if ((this.mChildData != null) && (!this.mChildData.isEmpty()))
    {
      this.mChildHolder.tv_Name.setText(this.mChildData.get(groupPosition).get(childPosition).getTitle());
      this.mChildHolder.tv_count.setText(this.mChildData.get(groupPosition).get(childPosition).getScore());
      this.mChildHolder.tv_count_desc.setText(this.mChildData.get(groupPosition).get(childPosition).getIs_multi_hint());
    }
    // The two titles listed get their own wording for status 0 and -1; the name compared is the
    // one just set from child data.
    if (("名下车辆证明".equals(this.mChildHolder.tv_Name.getText())) || ("工作单位证明".equals(this.mChildHolder.tv_Name.getText())))
    {
      if (status == 1)
        this.mChildHolder.tv_Operation.setText("等待审核");
      else if (status == 0)
        this.mChildHolder.tv_Operation.setText("未过审核，请重传");
      else if (status == -1)
        this.mChildHolder.tv_Operation.setText("请填写");
    }
    if ((this.mChildData != null) && (!this.mChildData.isEmpty()))
    {
      // When child data is present, the item's desc replaces whatever status label was set above,
      // so the label finally shown is desc.
      this.mChildHolder.tv_Operation.setText(this.mChildData.get(groupPosition).get(childPosition).getDesc());
      // The separator is hidden only under the last child. For example, with 3 children,
      // childPosition 2 gives 2 + 1 == 3, so the line is GONE.
      if (1 + childPosition == this.mChildData.get(groupPosition).size())
        this.mChildHolder.line_txt.setVisibility(8);
      else
        this.mChildHolder.line_txt.setVisibility(0);
    }
    return convertView;
  }

  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }

  public final class ViewChildHolder
  {
    public TextView tv_Name;
    public TextView tv_count;
    public TextView tv_count_desc;
    public TextView tv_Operation;
    View line_txt;
    ImageView my_item_right;

    public ViewChildHolder()
    {
    }
  }

  public final class ViewGroudHolder
  {
    public TextView group_name;
    public TextView group_reminder;
    public ImageView my_head_img;
    public View add_auth_group_divide;

    public ViewGroudHolder()
    {
    }
  }
}
