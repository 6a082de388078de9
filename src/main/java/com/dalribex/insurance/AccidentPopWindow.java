/*
 * Shows a full-screen popup list of accident options and reports the chosen one through a
 * callback. The constructor inflates the layout, sets up closing on taps outside the content
 * panel, then initView binds the ListView to the inner DialogAdapter. Callers supply the type,
 * title and options with setData, and show the popup with showPop. The adapter and the row click
 * listener both read the outer list field that setData fills. Tapping a row sends the stored type
 * and that row's displayValue minus one to the handler, then closes the popup.
 */
package com.dalribex.insurance;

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

import java.util.List;

public class AccidentPopWindow extends PopupWindow implements View.OnClickListener {

    private View view; //内容视图
    private Context context; //上下文
    private RelativeLayout AccidentPopWindow_all; //全部区域
    private LinearLayout AccidentPopWindow_lay; //包括区域
    private TextView my_new_fanhui; //返回
    private TextView my_new_bartitle; //标题
    private ListView listview;  //列表
    /**
     * Shared by the adapter and the row click listener; it stays null until setData runs, so the
     * list shows zero rows until then.
     */
    private List<AccidentTypeBean.AccidentData> list;  //值
    private DialogAdapter dialogAdapter; //适配器
    private IitemClickHandler iitemClickHandler; //回调接口
    /**
     * Echoed back unchanged in sendData, so one popup can serve several accident categories.
     */
    private int type; //是哪一个事故类型

    public AccidentPopWindow(Context context, IitemClickHandler iitemClickHandler) {
        this.context = context;
        view = View.inflate(context, R.layout.accident_dialog_view, null); //加载布局
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The semi-transparent fill dims everything around the content panel, since the window
        // itself spans the whole width and height.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.gray_transparent1));
        this.setBackgroundDrawable(dw);
        setAnimationStyle(R.style.c_anim_move_bt);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Tapping the dimmed area outside the content panel closes the popup.
        AccidentPopWindow_all = (RelativeLayout) view.findViewById(R.id.AccidentPopWindow_all);
        AccidentPopWindow_all.setOnClickListener(new View.OnClickListener() { //全部
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        AccidentPopWindow_lay = (LinearLayout) view.findViewById(R.id.AccidentPopWindow_lay); //区域
        // The panel consumes its own taps so they never reach the outer layout's close listener.
        AccidentPopWindow_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，避免关闭弹窗
            }
        });
        this.iitemClickHandler = iitemClickHandler;
        initView();
    }

    /**
     * Runs from the constructor, so the title view and adapter exist before any setData call
     * reaches them.
     */
    private void initView() {
        my_new_fanhui = (TextView) view.findViewById(R.id.my_new_fanhui);
        my_new_bartitle = (TextView) view.findViewById(R.id.my_new_bartitle);
        listview = (ListView) view.findViewById(R.id.listview);
        dialogAdapter = new DialogAdapter();
        listview.setAdapter(dialogAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (iitemClickHandler != null) {
                    // Example: a row whose displayValue is 3 reports code 2 together with the type
                    // stored by setData. With no handler given, the tap neither sends anything nor
                    // closes the popup.
                    iitemClickHandler.sendData(type, list.get(position).displayValue - 1);
                    disMiss();
                }
            }
        });
        my_new_fanhui.setOnClickListener(this);
    }

    class DialogAdapter extends BaseAdapter { //适配数据

        /**
         * Replaces the shared list reference and redraws; a null or empty list gives zero rows
         * through getCount.
         */
        public void setData(List<AccidentTypeBean.AccidentData> contents) { //适配数据
            list = contents;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (list != null && list.size() > 0) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, and its text is
            // the option's displayName.
            View view = View.inflate(context, R.layout.accident_dialog_view_item, null);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            if (list != null && list.size() > 0) {
                textView.setText(list.get(position).displayName);
            }
            return view;
        }
    }

    /**
     * Depends on initView having run, since it writes to the title view and adapter created there.
     */
    public void setData(int type, String title, List<AccidentTypeBean.AccidentData> list) { //设置值
        this.type = type;
        my_new_bartitle.setText(title);
        dialogAdapter.setData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_new_fanhui:
                disMiss();
                break;
            default:
                break;
        }
    }

    public void showPop(View v) {
        // Anchors the popup below the given view.
        showAsDropDown(v);
    }

    public void disMiss() {
        // Closes only while showing, so a second tap or a late click after closing does nothing.
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    /**
     * Implemented by the caller to receive the stored type and the chosen displayValue minus one.
     */
    public interface IitemClickHandler {
        void sendData(int type, int code);
    }
}
