/*
 * Renders the renewal quote's CostBean rows, choosing one of four layouts from each bean's flag.
 * Flag 0 is a header with the title, flag 1 is a central row whose number opens the hours dialog,
 * flag 2 is a fee row with a colored value, and flag 3 is a blank separator. Clicks are handed to
 * the RenewalMainListener the activity supplies. Rows with a remark get an info icon that calls
 * transfermsg, and the central number calls showTimedialog. The adapter keeps the caller's list
 * rather than a copy, so it shows whatever the activity last put there.
 */
package com.dalribex.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.CostBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class RenewalMainAdapter extends BaseAdapter {
	/**
	 * These type values must equal the bean flags and stay within 0 to getViewTypeCount() - 1, or
	 * recycling would mix layouts.
	 */
	private static final int TYPE_CENTRAL = 1;
	private static final int TYPE_ITEM = 2;
	private static final int TYPE_IDENTIFIER = 3;
	private static final int TYPE_HEAD = 0;
	private List<CostBean> list;
	private Activity context;
	private RenewalMainListener listener;

	
	
	public RenewalMainAdapter(Activity context, List<CostBean> list,RenewalMainListener listener) {
		
		this.list = list;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getViewTypeCount() {
		// ListView keeps a separate recycle pool for each type, so this must cover every value
		// getItemViewType returns (0 to 3).
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Any flag outside 0 to 3 falls back to 0, so such a row is drawn with the header layout.
		int typess = 0;
		if (list.get(position).getFlag() == 0) {
			typess = 0;
		} else if (list.get(position).getFlag() == 1) {
			typess = 1;
		} else if (list.get(position).getFlag() == 2) {
			typess = 2;
		} else if (list.get(position).getFlag() == 3) {
			typess = 3;
		}
		return typess;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder vh;
		// The holder gets only the views of this type's layout. That works because a recycled
		// convertView always comes from the same type, so its holder fields match. The separator's
		// holder stays empty.
		if (null == convertView) {
			vh = new ViewHolder();
			switch (type) {
			case TYPE_HEAD:
				convertView = LayoutInflater.from( context).inflate(
						R.layout.cost_listview_head, null);
				vh.tvTitle = (TextView) convertView
						.findViewById(R.id.costclear_title);
				vh.headText_up = (LinearLayout) convertView
						.findViewById(R.id.ll_up);
				vh.headText_down = (LinearLayout) convertView
						.findViewById(R.id.ll_down);

				break;
			case TYPE_CENTRAL:
				convertView = LayoutInflater.from( context).inflate(
						R.layout.renewal_listview_central, null);
				vh.NumberText = (TextView) convertView
						.findViewById(R.id.NumberText);
				vh.InfoText = (TextView) convertView.findViewById(R.id.InfoText);
				vh.numberText_time_line= (LinearLayout) convertView.findViewById(R.id.numberText_time_line);
				break;
			case TYPE_ITEM:
				convertView = LayoutInflater.from( context).inflate(
						R.layout.cost_listview_item, null);
				vh.tvName = (TextView) convertView
						.findViewById(R.id.actualrent_time);
				vh.tvValue = (TextView) convertView
						.findViewById(R.id.actualrent_time_txt);
				vh.actualrent_time_line=(LinearLayout) convertView.findViewById(R.id.actualrent_time_line);
				break;
			case TYPE_IDENTIFIER:
				convertView = LayoutInflater.from( context).inflate(
						R.layout.renewal_adapter_black_item, null);
				// The layout is inflated with no parent, so the separator is given list layout
				// params here before use.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
				break;
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final CostBean data= list.get(position);
		switch (type) {
		case TYPE_HEAD:
			vh.tvTitle.setText(data.getTitle());
			// The header's up and down markers are always hidden in this screen.
			vh.headText_up.setVisibility(View.INVISIBLE);
			vh.headText_down.setVisibility(View.INVISIBLE);

			break;
		case TYPE_CENTRAL:
			// Visibility is set both ways because a recycled view keeps whatever state its
			// previous row left.
			if(!data.isShowLine()){
				vh.numberText_time_line.setVisibility(View.GONE);
			}else{
				vh.numberText_time_line.setVisibility(View.VISIBLE);
			}
			// For central rows this also writes the bean title into InfoText.
			drawableRight(vh.InfoText, data);
			// The unit is stripped for display, for example a value of "3元" shows as "3".
			String newValue = data.getValue().replace("元", "");
			vh.NumberText.setText(newValue);
			// The listener is replaced on every bind, so a recycled row never calls back for its
			// old data.
			vh.NumberText.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					listener.showTimedialog();
				}
			});
			break;
		case TYPE_ITEM:
			if(!data.isShowLine()){
				vh.actualrent_time_line.setVisibility(View.GONE);
			}else{
				vh.actualrent_time_line.setVisibility(View.VISIBLE);	
			}
			vh.tvName.setText(data.getTitle());
			vh.tvValue.setText(data.getValue());
			drawableRight(vh.tvName, data);	    
			// selectColor sets the same value text again and then picks its color from
			// balance_type.
			selectColor(data, vh.tvValue);
			break;
		case TYPE_IDENTIFIER:
			break;
		}
		return convertView;
	}

	private void drawableRight(TextView textview, final CostBean data) {
		// Only an empty remark or a single space counts as no remark. Any other text, including
		// two spaces, shows the icon and makes the title clickable.
		if (!data.getRemark().equals("") && !data.getRemark().equals(" ")) {
			textview.setText(data.getTitle());
			Drawable drawableRight = context.getResources().getDrawable(
					R.drawable.order_info);
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
					drawableRight.getMinimumHeight()); // 一定要有这个，不然不显示
			textview.setCompoundDrawables(null, null, drawableRight, null);
			textview.setOnClickListener(new View.OnClickListener() {

				
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					listener.transfermsg(data.getTitle(),data.getRemark());
				}
			});
		} else {
			textview.setText(data.getTitle());
			// The icon, click listener and clickability are all cleared because a recycled view
			// may still carry the previous row's.
			textview.setCompoundDrawables(null, null, null, null);
			textview.setOnClickListener(null);
			textview.setClickable(false);
		}
	}

	// 设置字体颜色
	private void selectColor(CostBean data, TextView textview) {
		textview.setText(data.getValue());
		// balance_type is compared as a string: "-1" and "1" get their own colors, and anything
		// else gets the default grey.
		if (data.getBalance_type().equals("-1")) {// 橙色
			textview.setTextColor( context.getResources()
					.getColorStateList(R.color.c_orange));
		} else if (data.getBalance_type().equals("1")) { // 绿色
			textview.setTextColor( context.getResources()
					.getColorStateList(R.color.c_green));
		} else { // 设置默认
			textview.setTextColor( context.getResources()
					.getColorStateList(R.color.c_666));
		}
	}

	private class ViewHolder {
		TextView tvTitle; // 头标题
		LinearLayout headText_up; // 上点
		LinearLayout headText_down; // 下点
		TextView tvName; // 条目标题
		TextView tvValue; // 条目内容
		TextView tvNumber;
		TextView tvIdentfier;

		TextView NumberText; // 中间字
		TextView InfoText;
		LinearLayout numberText_time_line;
		LinearLayout actualrent_time_line;
	}
	/**
	 * transfermsg receives the row's title and remark, and showTimedialog asks the host to show
	 * its hour picker.
	 */
	public interface RenewalMainListener{
		void transfermsg(String content,String str);
		void showTimedialog();
	}

}
