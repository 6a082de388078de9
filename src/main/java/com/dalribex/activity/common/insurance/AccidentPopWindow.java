/*
 * Full-screen popup that lists accident options and reports the tapped one through
 * IitemClickHandler. The caller fills it with setData, giving a list code, a title and the option
 * beans, then shows it with showPop. The adapter rows and the item listener read the same list
 * field, so the row shown and the value reported match by position. A row tap sends the list code
 * and the row's displayValue minus 1, then closes the popup; the back text and the dimmed outer
 * area also close it.
 */
package com.dalribex.activity.common.insurance;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.AccidentTypeBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class AccidentPopWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context context;
    /**
     * Set through the adapter's setData. It stays null until then, and the list shows no rows.
     */
    private List<AccidentTypeBean.AccidentData>  list;
    /**
     * List code from setData, echoed as the first argument to sendData. AccidentDetailActivity$4
     * maps 0, 1 and 2 to its three fields.
     */
    private int type;
    private RelativeLayout AccidentPopWindow_all;
    private LinearLayout AccidentPopWindow_lay;
    private TextView my_new_fanhui;
    private TextView my_new_bartitle;
    private ListView listview;
    private DialogAdapter dialogAdapter;
    private IitemClickHandler iitemClickHandler;

    public AccidentPopWindow(final Context context,IitemClickHandler iitemClickHandler) {
        super();
        this.context = context;

        view = View.inflate(context, R.layout.accident_dialog_view, null);
        this.setContentView(view);
        // Matching the parent in both directions lets the outer layout cover the screen and catch
        // taps around the panel.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable, outside-touchable popup takes key events and is dismissed by touches
        // outside its window.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(context.getResources()
                .getColor(R.color.gray_transparent1));
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.c_anim_move_bt);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // tapping the dimmed area outside the panel closes the popup
        AccidentPopWindow_all = (RelativeLayout) view.findViewById(R.id.AccidentPopWindow_all);
        AccidentPopWindow_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click for event tracing and must stay
                // paired.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                disMiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // swallows taps on the panel itself so they don't reach the outer layout
        AccidentPopWindow_lay = (LinearLayout) view.findViewById(R.id.AccidentPopWindow_lay);
        AccidentPopWindow_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The item listener reads this field at click time. When it is null the tap is not
        // reported and the popup stays open.
        this.iitemClickHandler = iitemClickHandler;
        initView();
    }

    private void initView() {
        my_new_fanhui = (TextView) view.findViewById(R.id.my_new_fanhui);
        my_new_bartitle = (TextView) view.findViewById(R.id.my_new_bartitle);
        listview = (ListView) view.findViewById(R.id.listview);
        dialogAdapter = new DialogAdapter();
        listview.setAdapter(dialogAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if(iitemClickHandler!=null){
                    // displayValue is taken as 1-based: displayValue 4 is sent as 3, and
                    // AccidentDetailActivity$4 adds 1 back before posting.
                    iitemClickHandler.sendData(type ,list.get(position).displayValue - 1);
                    disMiss();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        my_new_fanhui.setOnClickListener(this);
    }

    public void setData(int which, String string,List<AccidentTypeBean.AccidentData>  list) {
        // The title, list code and rows may be replaced while the popup is showing; the adapter
        // redraws through notifyDataSetChanged.
        type = which;
        my_new_bartitle.setText(string);
        dialogAdapter.setData(list);

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.my_new_fanhui:
                disMiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void showPop(View parentView) {

        // The popup is anchored below parentView rather than at a fixed screen position.
        showAsDropDown(parentView);
    }

    public void disMiss() {
        if (this != null && this.isShowing()) {
            this.dismiss();
        }

    }

    class DialogAdapter extends BaseAdapter {

        public void setData(List<AccidentTypeBean.AccidentData>  data) {
            list = data;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list and an empty list both give 0 rows.
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no item object or id; the click listener reads the list directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh and convertView is not reused, so no state from an
            // earlier row carries over.
            View view = View.inflate(context, R.layout.accident_dialog_view_item,null);
            TextView textview = (TextView)view.findViewById(R.id.textview);
            if( list!=null && list.size()>0){
                textview.setText(list.get(position).displayName);
            }
            return view;
        }
    }

    public interface IitemClickHandler{
        /**
         * which is the list code given to setData; type is the picked option's displayValue minus
         * 1.
         */
        void sendData(int which , int type );
    }
}
