/*
 * Backs a ListView of cost-settlement rows built from a list of CostBean, choosing one of five row
 * layouts from each bean's flag. getView inflates or recycles a row through a ViewHolder and then
 * binds it. Binding a flag-3 row also copies discount and price-tip values into fields that item
 * rows and the rent-detail dialog read later, so those rows show that data only after a flag-3 row
 * has been bound. Tapping the amount on a central row opens an edit dialog built by initView; its
 * confirm button writes the typed text back into the bean and posts message 0 to the handler.
 * Remark, help and coupon taps go to the ReservationCostClearAdapterListener.
 */
package com.dalribex.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalribex.R;
import com.dalribex.my.HttpUntil;
import com.dalribex.model.CostBean;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.util.ViewUtil;
import com.dalribex.util.MyTools;

import java.math.BigDecimal;
import java.util.List;

public class ReservationCostClearStoreAadpter extends BaseAdapter {
    /**
     * Backing rows, held by reference: the confirm button in initView writes edited values
     * straight into these beans.
     */
    private List<CostBean> list;
    private Activity context;
    private Handler handler;
    /**
     * Latest text of the edit dialog's field, written by MyTextWatcher and read by the confirm
     * button; an empty field is stored as "0".
     */
    private String number;
    public String info_paid;
    /**
     * Starts at -1, so item rows show no discount breakdown until a flag-3 row has been bound and
     * has set this from its bean.
     */
    private int is_show_discount = -1;
    private String discount_amount = "";
    private String renter_rent_fee = "";
    private Drawable right;
    /**
     * Builder created on the first amount tap and reused; each tap still creates a new AlertDialog
     * from it.
     */
    private AlertDialog.Builder ald;
    private int selectedIndex;
    private AlertDialog dialog;
    private EditText viewedt;
    private View view;
    private ImageView viewmadd, viewmiuns;
    private ReservationCostClearAdapterListener listener;
    /**
     * Rent-detail dialog; it is kept so that a second tap while it is showing does not open
     * another one.
     */
    private Dialog mdialog;
    private JSONArray jijiaArray;
    private String dialogTitle, dialogContent, dialogJijia;
    /**
     * Price-tip values copied from the last bound flag-3 row and shown by the rent-detail dialog
     * of the "车辆租金" row.
     */
    public String total, total_desc;
    public JSONArray total_sub;

    // 定义不同的 项布局的常量值，
    // 每个布局对应的 类型 称之为 类型码，

    private static final int TYPE_HEAD = 0;

    private static final int TYPE_CENTRAL = 1;

    private static final int TYPE_ITEM = 2;

    private static final int TYPE_IDENTIFIER = 3;

    private static final int TYPE_COUPON = 4;

    /**
     * Keeps the list, listener and handler for later binding, and prepares the arrow drawable that
     * every empty coupon row shares.
     */
    public ReservationCostClearStoreAadpter(Activity context, List<CostBean> list, ReservationCostClearAdapterListener listener, Handler handler) {
        this.list = list;
        this.context = context;
        this.listener = listener;
        this.handler = handler;

        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set once
        // here to its natural size.
        right = context.getResources().getDrawable(R.drawable.order_arrow);
        // / 这一步必须要做,否则不会显示.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
    }

    /**
     * Builds a fresh dialog_edt view for the row at position and wires its buttons. The caller
     * must fill viewedt after this returns. The watcher is attached here, so that later setText
     * already stores the starting value in number, and confirming without typing keeps it.
     */
    private void initView(Activity context, final int position) {

        view = LayoutInflater.from(context).inflate(R.layout.dialog_edt, null);
        final RelativeLayout canclebtn = (RelativeLayout) view.findViewById(R.id.cancle_alert);
        final RelativeLayout surebtn = (RelativeLayout) view.findViewById(R.id.sure_alert);
        viewedt = (EditText) view.findViewById(R.id.order_detail_goodsnumber);
        viewmiuns = (ImageView) view.findViewById(R.id.goods_minus);
        viewmadd = (ImageView) view.findViewById(R.id.goods_add);
        // 步长
        final BigDecimal bg1 = new BigDecimal(10);
        viewmiuns.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // An empty field is ignored; any other text is parsed as a BigDecimal.
                if (!HttpUntil.isEmpty(viewedt.getText().toString())) {
                    BigDecimal bg = new BigDecimal(viewedt.getText().toString());
                    if (!(viewedt.getText().toString().equals("0")) && !(viewedt.getText().toString().equals("0.0"))) {
                        // Subtracts only while the value is at least 10, so the result never goes
                        // below zero: "25" becomes "15", while "5" is left unchanged.
                        if (bg.compareTo(bg1) >= 0) {
                            viewedt.setText(bg.subtract(bg1).toString());
                            // Puts the cursor after the new text so that typing continues at the
                            // end.
                            viewedt.setSelection(viewedt.getText().toString().length());
                        }
                    }
                }
            }

        });
        viewmadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (!HttpUntil.isEmpty(viewedt.getText().toString())) {
                    BigDecimal bg = new BigDecimal(viewedt.getText().toString());
                    // Adds only while the value is at most 99999999, so the largest value
                    // reachable by pressing plus is 100000009.
                    if (bg.compareTo(new BigDecimal(99999999)) <= 0) {
                        viewedt.setText(bg.add(bg1).toString());
                        viewedt.setSelection(viewedt.getText().toString().length());
                    }
                }

            }
        });
        viewedt.addTextChangedListener(new MyTextWatcher(position, list));
        // Confirm writes number into the bean when its input mode is 10 or 20, then sends empty
        // message 0 so the handler's owner can react to the changed list.
        surebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A bean with any other input mode is left unchanged, but the handler message is
                // still sent.
                if (list.get(position).getInput() == 10) {
                    list.get(position).setValue(number);
                } else if (list.get(position).getInput() == 20) {
                    list.get(position).setValue(number);
                }

                handler.sendEmptyMessage(0);
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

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

    /**
     * 得到有多少种布局
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * 得到item对应的类型码
     */
    @Override
    public int getItemViewType(int position) {
        // Flags 0 to 4 map to the layout code of the same value; any other flag falls back to 0
        // and is drawn as a title row.
        int typess = 0;

        switch (list.get(position).getFlag()) {
            case 0:
                typess = 0;
                break;
            case 1:
                typess = 1;
                break;
            case 2:
                typess = 2;
                break;
            case 3:
                typess = 3;
                break;
            case 4:
                typess = 4;
                break;
            default:
                break;
        }
        return typess;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycling relies on this code: a recycled convertView comes from a row of the same type,
        // so its tag holds the ViewHolder fields that this type needs.
        int type = getItemViewType(position); // 得到position对应的布局的类型码
        // 这种方案在大数据量时，效率并不好, 所以我们只有保存的view为null,再实例一次
        // 判断是否保存的view为null是看convertView是否为null
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Only the fields of the chosen layout are looked up; the other ViewHolder fields stay
            // null for this view.
            switch (type) {
                case TYPE_HEAD:
                    convertView = LayoutInflater.from(context).inflate(R.layout.cost_listview_head_shizu, null);
                    vh.tvTitle = (TextView) convertView.findViewById(R.id.costclear_title);
                    break;
                case TYPE_CENTRAL:
                    convertView = LayoutInflater.from(context).inflate(R.layout.cost_listview_central_shizu, null);
                    vh.NumberText = (TextView) convertView.findViewById(R.id.NumberText);
                    vh.InfoText = (TextView) convertView.findViewById(R.id.InfoText);
                    break;
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(context).inflate(R.layout.cost_listview_item_shizu, null);
                    vh.tvName = (TextView) convertView.findViewById(R.id.actualrent_time);
                    vh.tvValue = (TextView) convertView.findViewById(R.id.actualrent_time_txt);
                    vh.tInfo = (TextView) convertView.findViewById(R.id.actualrent_info);
                    vh.tHelp = (TextView) convertView.findViewById(R.id.actualrent_help);
                    break;
                case TYPE_IDENTIFIER:
                    convertView = LayoutInflater.from(context).inflate(R.layout.cost_listview_identifier_shizu, null);
                    vh.tvIdentfier = (TextView) convertView.findViewById(R.id.tvIdentfier);
                    vh.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
                    break;
                case TYPE_COUPON:
                    convertView = LayoutInflater.from(context).inflate(R.layout.order_cost_listview_coupon, null);
                    vh.order_coupons_title = (TextView) convertView.findViewById(R.id.order_coupons_title);
                    vh.order_coupons_show = (TextView) convertView.findViewById(R.id.order_coupons_show);
                    vh.order_coupons_delete = (ImageView) convertView.findViewById(R.id.order_coupons_delete);
                    vh.order_coupons_click = (LinearLayout) convertView.findViewById(R.id.order_coupons_click);
                    break;
                // getItemViewType returns only 0 to 4, so this branch is not reached.
                default:
                    break;
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final CostBean data = list.get(position);
        // Rows are bound in the order the ListView requests them; this state is shared by all
        // later rows, whatever their position.
        if (data.getFlag() == 3) {
            is_show_discount = data.getIs_show_discount();
            renter_rent_fee = data.getRenter_rent_fee();
            discount_amount = data.getDiscount_amount();

            total = data.price_tip.total;
            total_desc = data.price_tip.total_desc;
            total_sub = data.price_tip.total_sub;
        }
        switch (type) {
            case TYPE_HEAD:
                vh.tvTitle.setText(data.getTitle());
                break;
            case TYPE_CENTRAL:
                drawableRight(vh.InfoText, data);
                // An amount such as "+120元" becomes "120" after the unit and the plus sign are
                // stripped; text that still is not numeric makes the BigDecimal constructor throw.
                final String newValue = data.getValue().replace("元", "");
                BigDecimal bg = new BigDecimal(newValue.replace("+", ""));
                vh.NumberText.setText(bg.toString());
                vh.NumberText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // selectedIndex records the tapped row; initView inflates a new dialog
                        // view each time, so the listeners always refer to this position.
                        selectedIndex = position;
                        initView(context, selectedIndex);
                        BigDecimal bg = new BigDecimal(newValue.replace("+", ""));
                        // This setText runs after initView has attached the watcher, so number
                        // starts as the row's current amount.
                        viewedt.setText(bg.toString());
                        viewedt.setSelection(viewedt.getText().toString().length());
                        if (ald == null) {
                            ald = new AlertDialog.Builder(context);
                        }

                        ald.setIcon(Color.parseColor("#FFFFFF"));
                        dialog = ald.create();
                        dialog.setIcon(Color.parseColor("#FFFFFF"));
                        // Zero spacing lets the inflated layout fill the dialog frame.
                        dialog.setView(view, 0, 0, 0, 0);
                        dialog.show();
                    }
                });
                break;
            case TYPE_ITEM:
                drawableRight(vh.tvName, data);
                vh.tvValue.setText(data.getValue());
                selectColor(data, vh.tvValue);
                // The discount breakdown and help button appear only for titles starting with
                // "租金", using the amounts stored from the flag-3 row. With renter_rent_fee "80"
                // and discount_amount "20" the note reads "(折扣80元+20元)".
                if (is_show_discount > 0) {
                    if (data.getTitle().startsWith("租金")) {
                        vh.tInfo.setVisibility(View.VISIBLE);
                        vh.tHelp.setVisibility(View.VISIBLE);

                        vh.tHelp.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                listener.transfermsg(data.getTitle(), "因配合公司运营策略，暂时将租金的计算改为：日常日常租金=折扣出租价+补贴驾客价，但您设置的出租价格完全不受影响，请放心结算。");
                            }
                        });
                        vh.tInfo.setText("(折扣" + renter_rent_fee + "元+" + discount_amount + "元)");
                    } else {
                        vh.tInfo.setVisibility(View.GONE);
                        vh.tHelp.setVisibility(View.GONE);
                    }

                }

                // Only the row titled exactly "车辆租金" gets the rule icon and the tap that opens the
                // price-tip dialog; other rows have their icon cleared, because a recycled view
                // may still carry it.
                if ("车辆租金".equals(data.getTitle())) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.fast_meet_car_rule);
                    // / 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vh.tvValue.setCompoundDrawables(null, null, drawable, null);
                    vh.tvValue.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialogTitle = total_desc;
                            Spannable WordtoSpan = new SpannableString(total);
                            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) ViewUtil.dip2px(context, 25f)), 0, total.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // With total_desc "合计" and total "300元" the line passed to the dialog
                            // is "合计:300元"; total_sub supplies its sub-entries.
                            dialogJijia = total_desc + ":" + total;
                            jijiaArray = total_sub;
                            // The check stops repeated taps from stacking dialogs; both buttons of
                            // the stroke dialog only dismiss it.
                            if (mdialog == null || !mdialog.isShowing()) {
                                mdialog = MyTools.showStrokeDialog(context, dialogTitle, dialogContent, dialogJijia, jijiaArray, 1, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mdialog.dismiss();
                                    }
                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mdialog.dismiss();
                                    }
                                });
                            }

                        }
                    });
                } else {
                    vh.tvValue.setCompoundDrawables(null, null, null, null);
                }
                break;
            case TYPE_IDENTIFIER:
                vh.tvIdentfier.setText(data.getTitle());
                vh.tvNumber.setText(data.getValue());
                break;
            case TYPE_COUPON:
                vh.order_coupons_title.setText(data.getTitle());
                vh.order_coupons_show.setText(data.getValue());
                // The delete icon is always hidden here, so operationCoupon(0) can only come from
                // a listener set on a hidden view.
                vh.order_coupons_delete.setVisibility(View.GONE);
                // An empty value means no coupon is chosen yet: the row stays clickable and shows
                // the arrow. A filled value disables the row and removes the arrow.
                if (StringUtil.isEmpty(data.getValue())) {
                    vh.order_coupons_click.setEnabled(true);
                    vh.order_coupons_show.setCompoundDrawables(null, null, right, null);
                } else {
                    vh.order_coupons_show.setCompoundDrawables(null, null, null, null);
                    vh.order_coupons_click.setEnabled(false);
                }
                vh.order_coupons_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        listener.operationCoupon(0);

                    }
                });
                vh.order_coupons_click.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Code 1 asks the listener to choose a coupon; code 0 belongs to the
                        // delete icon.
                        listener.operationCoupon(1);
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * 设置右边画个图标
     */
    private void drawableRight(TextView textView, final CostBean data) {
        // A remark that is empty or a single space counts as no remark: only the title is shown,
        // with no icon. A null remark would throw here.
        if (data.getRemark().equals("") || data.getRemark().equals(" ")) {
            textView.setText(data.getTitle());
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            textView.setText(data.getTitle());
            Drawable drawable = context.getResources().getDrawable(R.drawable.fast_meet_car_rule);
            // / 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's title and full remark go to the listener, which decides how to
                    // show them.
                    listener.transfermsg(data.getTitle(), data.getRemark());
                }
            });
        }
    }

    /**
     * Sets the value text and picks a color from balance_type ("-1", "1" or anything else); all
     * three branches currently apply c_999.
     */
    private void selectColor(CostBean data, TextView textview) {
        textview.setText(data.getValue());
        if (data.getBalance_type().equals("-1")) {
            textview.setTextColor(context.getResources().getColorStateList(R.color.c_999));
        } else if (data.getBalance_type().equals("1")) {
            textview.setTextColor(context.getResources().getColorStateList(R.color.c_999));
        } else {
            textview.setTextColor(context.getResources().getColorStateList(R.color.c_999));
        }
    }

    /**
     * Keeps the dialog's typed text in the adapter's number field for the confirm button; the
     * stored position and list are not used to write anything here.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;
        private List<CostBean> data;

        public MyTextWatcher(int position, List<CostBean> data) {
            mPosition = position;
            this.data = data;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !"".equals(s.toString())) {
                int mPosition = this.mPosition;
                number = s.toString();
            } else {

                // An empty field leaves number as "0" rather than an empty string, so confirming
                // writes "0" into the bean.
                if (StringUtil.isEmpty(s.toString())) {
                    number = "0";
                }
            }

        }
    }

    /**
     * Holds the child views of one inflated row; only the fields of that row's layout type are
     * set.
     */
    private class ViewHolder {
        private TextView NumberText;
        private TextView tvTitle;
        private TextView tInfo;
        private TextView InfoText;
        private TextView tHelp;
        private TextView tvName;
        private TextView tvValue;
        private TextView tvIdentfier;
        private TextView tvNumber;
        private LinearLayout actualrent_time_line, numberText_time_line;
        private TextView order_coupons_title;
        private TextView order_coupons_show;
        private ImageView order_coupons_delete;
        private LinearLayout order_coupons_click;
    }

    /**
     * Implemented by the host screen: transfermsg shows a title with an explanation text, and
     * operationCoupon receives 1 for choosing a coupon or 0 for deleting one.
     */
    public interface ReservationCostClearAdapterListener {
        public void transfermsg(String title, String msg);

        public void operationCoupon(int type);

    }

}
