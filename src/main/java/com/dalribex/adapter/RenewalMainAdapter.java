/*
 * Renders a fee list whose rows use four layouts chosen by each CostBean's flag: 0 is a header, 1
 * a central row with a tappable number, 2 a name/value item, and 3 a spacer. getItemViewType maps
 * the flag to a type. getView inflates the matching layout for new views, caches the children in a
 * ViewHolder, then binds text, divider visibility and click handlers. Rows with a non-blank remark
 * get an info icon whose tap passes title and remark to the RenewalMainListener. Tapping the
 * central number asks the listener to show a time dialog. Item values are tinted by balance type.
 */
package com.dalribex.adapter;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RenewalMainAdapter extends BaseAdapter {
    private List<CostBean> list;
    /**
     * The ListView uses these types as indexes, so they must stay within 0 to getViewTypeCount() -
     * 1.
     */
    private final static int TYPE_HEAD = 0;
    private final static int TYPE_CENTRAL = 1;
    private final static int TYPE_ITEM = 2;
    private final static int TYPE_IDENTIFIER = 3;
    private Activity context;
    private RenewalMainListener listener;

    public RenewalMainAdapter(Activity context, List<CostBean> list, RenewalMainListener listener) {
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
        // Matches the four TYPE_ constants; adding a row type requires raising this.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Any flag outside 0 to 3 falls back to the header layout; for example, flag 7 renders as
        // a header.
        int typess = TYPE_HEAD;
        if (list.get(position).getFlag() == 0) {
            typess = TYPE_HEAD;
        } else if (list.get(position).getFlag() == 1) {
            typess = TYPE_CENTRAL;
        } else if (list.get(position).getFlag() == 2) {
            typess = TYPE_ITEM;
        }else if (list.get(position).getFlag() == 3) {
         	   typess = TYPE_IDENTIFIER;
         }
        return typess;
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        int type = getItemViewType(position);
        // Because getItemViewType reports the type, the ListView hands back only a convertView of
        // the same type, so the cached holder matches the layout.
        if (convertView == null) {
            vh = new ViewHolder();
            switch (type) {
                case TYPE_HEAD:
                    convertView = LayoutInflater.from(context).inflate(R.layout.cost_listview_head, null);
                    vh.tvTitle = (TextView) convertView.findViewById(R.id.costclear_title);
                    vh.headText_up = (LinearLayout) convertView.findViewById(R.id.ll_up);
                    vh.headText_down = (LinearLayout) convertView.findViewById(R.id.ll_down);
                    break;
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.cost_listview_item, null);
                    vh.tvName = (TextView) convertView.findViewById(R.id.actualrent_time);
                    vh.tvValue = (TextView) convertView.findViewById(R.id.actualrent_time_txt);
                    vh.actualrent_time_line = (LinearLayout) convertView.findViewById(R.id.actualrent_time_line);
                    break;
                case TYPE_CENTRAL:
                    convertView = LayoutInflater.from(context).inflate(R.layout.renewal_listview_central, null);
                    vh.NumberText = (TextView) convertView.findViewById(R.id.NumberText);
                    vh.InfoText = (TextView) convertView.findViewById(R.id.InfoText);
                    vh.numberText_time_line = (LinearLayout) convertView.findViewById(R.id.numberText_time_line);
                    break;
                case TYPE_IDENTIFIER:
                	 convertView = LayoutInflater.from(context).inflate(R.layout.renewal_adapter_black_item, null);
                     // Spacer rows get explicit full-width, wrap-height list params, since
                     // inflating with a null parent leaves the view without any.
                     AbsListView.LayoutParams lp =new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                     convertView.setLayoutParams(lp);
                    break;
                default:
                    break;
            }
            // Every type stores a holder; the spacer's holder has no views filled.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final CostBean data = list.get(position);
        switch (type) {
            case TYPE_HEAD:
                vh.tvTitle.setText(data.getTitle());
                // Both header arrows are always hidden in this list.
                vh.headText_up.setVisibility(View.INVISIBLE);
                vh.headText_down.setVisibility(View.INVISIBLE);
                break;
            case TYPE_CENTRAL:
                // The divider is set both ways, because a reused row may come from one with the
                // opposite setting.
                if(!data.isShowLine()){
                    vh.numberText_time_line.setVisibility(View.GONE);
                }else{
                    vh.numberText_time_line.setVisibility(View.VISIBLE);
                }
                drawableRight(vh.InfoText,data);
                // Drops the 元 unit, so a value of "3元" shows as "3"; getValue must not be null.
                String newValue = data.getValue().replace("元","");
                vh.NumberText.setText(newValue);
                // The tap is only forwarded; the listener decides what the time dialog does.
                vh.NumberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                    	 listener.showTimedialog();
                        NBSEventTraceEngine.onClickEventExit();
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
                // drawableRight rewrites the same title and then adds or clears the remark icon
                // and click handler.
                drawableRight(vh.tvName,data);
                // selectColor sets the value text again and picks its color.
                selectColor(data,vh.tvValue);
                break;
            // Spacer rows have nothing to bind.
            default:
                break;
        }

        return convertView;
    }

    /**
     * Only the fields for the row's type are filled; the others stay null.
     */
    private class ViewHolder {
        TextView tvTitle;
         TextView tvName;
         TextView tvValue;
        TextView InfoText;
        TextView NumberText;
        TextView tvIdentfier;
        LinearLayout actualrent_time_line;
        LinearLayout numberText_time_line;
        LinearLayout headText_up ;
        LinearLayout headText_down ;
        TextView tvNumber;
    }

    /**
     * 有备注时显示提示图标，点击后回调显示备注
     *
     * @param textView
     * @param data
     */
    private void drawableRight(TextView textView,final CostBean data){
        // An empty remark or a single space counts as none, and the icon and click listener are
        // cleared because the view may be recycled from a row with an icon.
        if(data.getRemark().equals("") || data.getRemark().equals(" ")){
            textView.setText(data.getTitle());
            textView.setCompoundDrawables(null,null,null,null);
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }else{
            textView.setText(data.getTitle());
            // setCompoundDrawables does not size the drawable itself, so bounds are set to its
            // minimum size first or it would not show.
            Drawable drawable = context.getResources().getDrawable(R.drawable.order_info);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null,null,drawable,null);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    listener.transfermsg(data.getTitle(),data.getRemark());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * A balance type of "-1" is shown in orange, "1" in green, and any other value in gray;
     * getBalance_type must not be null.
     */
    private void selectColor(CostBean data,TextView textview){
        textview.setText(data.getValue());
        if(data.getBalance_type().equals("-1")){
            textview.setTextColor(context.getResources().getColorStateList(R.color.orange));
        }else if(data.getBalance_type().equals("1")){
            textview.setTextColor(context.getResources().getColorStateList(R.color.c_green));
        }else{
            textview.setTextColor(context.getResources().getColorStateList(R.color.c_666));
        }
    }


    /**
     * Implemented by the host: transfermsg receives a row's title and remark when its info icon is
     * tapped, and showTimedialog is called when the central number is tapped.
     */
    public interface RenewalMainListener{
        void transfermsg(String title,String msg);
        void showTimedialog();
    }
}
