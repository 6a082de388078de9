/*
 * Shows a reservation's cost rows in a list, choosing one of five layouts for each CostBean by its
 * flag. On every getView call it first scans the whole list for the flag 3 row, because rent item
 * rows need that row's discount fields. Tapping the amount on a central row opens a dialog whose
 * minus and plus buttons change the amount in steps of 10. The confirm button writes the amount
 * back into the shared list and sends empty message 0 to the handler. Help icons and coupon rows
 * only forward taps to the listener, which the caller supplies.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.my.HttpUntil;
import com.dalribex.model.CostBean;
import com.dalribex.sdk.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ReservationCostClearAdapter extends BaseAdapter {
	/**
	 * The list is shared with the confirm button and MyTextWatcher, and confirm edits its beans in
	 * place through setValue.
	 */
	private List<CostBean> list;
	private Activity context;
	private boolean isChedong;
	private ReservationCostClearDListener listener;
	// 类型 0：头布局,表头，例如：费用试算，实际费用等
	private static final int TYPE_HEAD = 0;
	// 类型1：需要点击修改费用
	private static final int TYPE_CENTRAL = 1;
	// 类型2 :布局
	private static final int TYPE_ITEM = 2;
	// 类型3：底布局，保证金，订单号
	private static final int TYPE_IDENTIFIER = 3;
	// 类型4：费用试算里面改优惠券布局
	private static final int TYPE_COUPON = 4;

	/**
	 * These three fields are refreshed from the flag 3 row on each getView call. The initial -1
	 * leaves the rent discount note alone.
	 */
	private int is_show_discount = -1;
	private String discount_amount = "";
	private String renter_rent_fee = "";

	/**
	 * The arrow drawable is loaded once and given bounds here, because setCompoundDrawables draws
	 * only within the bounds already set on a drawable.
	 */
	public ReservationCostClearAdapter(Activity context,
			List<CostBean> list, boolean isChedong,
			ReservationCostClearDListener listener, Handler handler) {
		this.list = list;
		this.context = context;
		this.isChedong = isChedong;
		this.listener = listener;
		this.handler = handler;
		right = this.context.getResources().getDrawable(
				R.drawable.order_arrow);
		right.setBounds(0, 0, right.getMinimumWidth(),
				right.getMinimumHeight());
	}

	/**
	 * Only one edit dialog exists at a time. Each call to initView replaces view and viewedt, and
	 * number holds the latest text written by MyTextWatcher.
	 */
	private AlertDialog dialog;
	private AlertDialog.Builder ald;
	private EditText viewedt;
	private ImageView viewmadd;
	private ImageView viewmiuns;
	private String number;
	private View view;
	private int selectedIndex;
	private Handler handler;
	private Drawable right;

	@SuppressLint("InlinedApi")
	private void initView(Activity context, final int position) {

		view = LayoutInflater.from(context).inflate(R.layout.dialog_edt, null);
		RelativeLayout canclebtn = (RelativeLayout) view
				.findViewById(R.id.cancle_alert);
		RelativeLayout surebtn = (RelativeLayout) view
				.findViewById(R.id.sure_alert);
		viewedt = (EditText) view.findViewById(R.id.order_detail_goodsnumber);
		viewmiuns = (ImageView) view.findViewById(R.id.goods_minus);
		viewmadd = (ImageView) view.findViewById(R.id.goods_add);
		// 设置减
		final BigDecimal bg1 = new BigDecimal(10);
		viewmiuns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!HttpUntil.isEmpty(viewedt.getText().toString())) {
					// Parses the edit text as it stands. Text that is not a valid decimal is
					// ignored here.
					BigDecimal bg;
					try {
						bg = new BigDecimal(viewedt.getText().toString());
					} catch (NumberFormatException e) {
						return;
					}
					if (!viewedt.getText().toString().equals("0")
							&& !viewedt.getText().toString().equals("0.0")
							&& bg.compareTo(bg1) >= 0) {
						viewedt.setText(bg.subtract(bg1).toString());
						viewedt.setSelection(viewedt.getText().toString()
								.length());
					}
				}
			}
		});
		// 设置加
		viewmadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!HttpUntil.isEmpty(viewedt.getText().toString())) {
					BigDecimal bg;
					try {
						bg = new BigDecimal(viewedt.getText().toString());
					} catch (NumberFormatException e) {
						return;
					}
					// The plus button adds only while the amount is at most 99999999, so the
					// highest reachable amount is 99999999 + 10 = 100000009.
					if (bg.compareTo(new BigDecimal(99999999)) <= 0) {
						viewedt.setText(bg.add(bg1).toString());
						viewedt.setSelection(viewedt.getText().toString()
								.length());
					}
				}

			}
		});
		// The watcher keeps number in step with the text. The setText that runs after initView
		// fires it, so number starts as the amount shown on the row.
		viewedt.addTextChangedListener(new MyTextWatcher(position, list));
		surebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that is not a decimal, such as "-" or "1.2.3", leaves the dialog open and
				// the list unchanged.
				try {
					new BigDecimal(number);
				} catch (NumberFormatException e) {
					return;
				}
				dialog.dismiss();
				// Only rows whose input is 10 or 20 store the new amount. Other rows still close
				// the dialog and send message 0.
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
	 * Must cover every value getItemViewType returns, which is 0 to 4, or recycled views would be
	 * given to the wrong row type.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Starts at TYPE_HEAD, so a flag outside 0 to 4 is drawn as a header row.
		int typess = 0;
		if (list.get(position).getFlag() == 0) {
			typess = TYPE_HEAD;
		} else if (list.get(position).getFlag() == 1) {
			typess = TYPE_CENTRAL;
		} else if (list.get(position).getFlag() == 2) {
			typess = TYPE_ITEM;
		} else if (list.get(position).getFlag() == 3) {
			typess = TYPE_IDENTIFIER;
		} else if (list.get(position).getFlag() == 4) {
			typess = TYPE_COUPON;
		}
		return typess;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder vh;

		// ListView hands back recycled views by view type, so the holder in the tag has the fields
		// that this type needs.
		if (convertView == null) {
			vh = new ViewHolder();
			switch (type) {
			case TYPE_HEAD:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cost_listview_head, null);

				vh.tvTitle = (TextView) convertView
						.findViewById(R.id.costclear_title);
				break;
			case TYPE_CENTRAL:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cost_listview_central, null);
				vh.NumberText = (TextView) convertView
						.findViewById(R.id.NumberText);
				vh.InfoText = (TextView) convertView
						.findViewById(R.id.InfoText);
				vh.numberText_time_line = (LinearLayout) convertView.findViewById(R.id.numberText_time_line);
				break;
			case TYPE_IDENTIFIER:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cost_listview_identifier, null);
				vh.tvIdentfier = (TextView) convertView
						.findViewById(R.id.tvIdentfier);
				vh.tvNumber = (TextView) convertView
						.findViewById(R.id.tvNumber);
				break;
			case TYPE_ITEM:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cost_listview_item, null);
				vh.tvName = (TextView) convertView
						.findViewById(R.id.actualrent_time);
				vh.tvValue = (TextView) convertView
						.findViewById(R.id.actualrent_time_txt);
				vh.tInfo = (TextView) convertView
						.findViewById(R.id.actualrent_info);
				vh.tHelp = (TextView) convertView
						.findViewById(R.id.actualrent_help);
				vh.actualrent_time_line = (LinearLayout) convertView.findViewById(R.id.actualrent_time_line);
				break;
			case TYPE_COUPON:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_cost_listview_coupon, null);
				vh.order_coupons_title = (TextView) convertView
						.findViewById(R.id.order_coupons_title);
				vh.order_coupons_show = (TextView) convertView
						.findViewById(R.id.order_coupons_show);
				vh.order_coupons_delete = (ImageView) convertView
						.findViewById(R.id.order_coupons_delete);
				vh.order_coupons_click = (LinearLayout) convertView
						.findViewById(R.id.order_coupons_click);
				break;
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final CostBean data = list.get(position);
		// Reads the discount fields from the flag 3 row. The rent rows depend on them, so they
		// are read from the list before any row is bound.
		for (CostBean bean : list) {
			// The loop does not stop at the first match, so if several rows have flag 3, the last
			// one sets the fields.
			if (bean.getFlag() == 3) {
				is_show_discount = bean.getIs_show_discount();
				// Without a flag 3 row these fields keep their earlier values, or the initial -1
				// and empty strings.
				renter_rent_fee = bean.getRenter_rent_fee();
				discount_amount = bean.getDiscount_amount();
			}
		}
		switch (type) {
		case TYPE_HEAD:
			vh.tvTitle.setText(data.getTitle());
			break;
		case TYPE_CENTRAL:
			if (!data.isShowLine()) {
				vh.numberText_time_line.setVisibility(View.GONE);
			}else{
				vh.numberText_time_line.setVisibility(View.VISIBLE);
			}
			drawableRight(vh.InfoText, data);
			// A value such as "+120.5元" loses "元" and then "+" and shows as 120.5. A value that is
			// still not a decimal throws here, because nothing catches the error.
			final String newValue = data.getValue().replace("元", "");
			BigDecimal bg = new BigDecimal(newValue.replace("+", ""));
			vh.NumberText.setText(bg.toString());
			vh.NumberText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap builds a new dialog view and a new dialog from the reused builder.
					// The position tapped decides which bean confirm will update.
					selectedIndex = position;
					initView(context, selectedIndex);
						BigDecimal bg = new BigDecimal(
								newValue.replace("+", ""));
						viewedt.setText(bg.toString());
						viewedt.setSelection(viewedt.getText().toString()
								.length());
					if (ald == null) {
						ald = new AlertDialog.Builder(context);
					}
					ald.setIcon(android.R.color.white);
					dialog = ald.create();
					dialog.setIcon(android.R.color.white);
					dialog.setView(view, 0, 0, 0, 0);
					dialog.show();
				}
			});
			break;
		
		case TYPE_ITEM:
			if (!data.isShowLine()) {
				vh.actualrent_time_line.setVisibility(View.GONE);
			}else{
				vh.actualrent_time_line.setVisibility(View.VISIBLE);
			}
			drawableRight(vh.tvName, data);
			vh.tvValue.setText(data.getValue());
			selectColor(data, vh.tvValue);
			// is_show_discount大于0时才处理租金的折扣说明
			if (is_show_discount > 0) {
				if (data.getTitle().startsWith("租金")) {
					vh.tInfo.setVisibility(View.VISIBLE);
					vh.tHelp.setVisibility(View.VISIBLE);
					vh.tHelp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							listener.transfermsg(data.getTitle(),
									"因配合公司运营策略，暂时将租金的计算改为：日常日常租金=折扣出租价+补贴驾客价，但您设置的出租价格完全不受影响，请放心结算。");
						}
					});
					// With renter_rent_fee "80" and discount_amount "20", this shows
					// "(折扣80元+20元)".
					vh.tInfo.setText("(折扣" + renter_rent_fee + "元+"
							+ discount_amount + "元)");
				} else {
					vh.tInfo.setVisibility(View.GONE);
					vh.tHelp.setVisibility(View.GONE);
				}

			}
			break;
		case TYPE_IDENTIFIER:
			// On the flag 3 row, the title holds the order number and the value is shown in the
			// color for its balance type.
			vh.tvIdentfier.setText("预定单号：" + data.getTitle());
			selectColor(data, vh.tvNumber);
			break;
		case TYPE_COUPON:
			vh.order_coupons_title.setText(data.getTitle());
			vh.order_coupons_show.setText(data.getValue());
			vh.order_coupons_delete.setVisibility(View.GONE);
			// 无优惠券时显示小箭头并可点击选择，已选择优惠券后隐藏小箭头并禁止点击
			if (StringUtil.isEmpty(data.getValue())) {
				vh.order_coupons_click.setEnabled(true);
				vh.order_coupons_show.setCompoundDrawables(null, null, right,
						null);
			} else {
				vh.order_coupons_show.setCompoundDrawables(null, null, null,
						null);
				vh.order_coupons_click.setEnabled(false);
			}
			vh.order_coupons_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.operationCoupon(0);
				}
			});
			vh.order_coupons_click.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.operationCoupon(1);
				}
			});
			break;
		}

		return convertView;
	}

	/*
	 * 功能：在费用结算里设置帮助文本带图标以及点击监听和TextView右图标
	 */
	private void drawableRight(TextView textView, final CostBean data) {
		// A remark that is empty or a single space counts as no help. A null remark would throw on
		// equals.
		if (data.getRemark().equals("") || data.getRemark().equals(" ")) {
			textView.setText(data.getTitle());
			textView.setCompoundDrawables(null, null, null, null);
		} else {
			textView.setText(data.getTitle());
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.help);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textView.setCompoundDrawables(null, null, drawable, null);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.transfermsg(data.getTitle(), data.getRemark());
				}
			});
		}
	}

	/**
	 * Sets the text as well as the color: balance type "-1" is orange, "1" is green, and anything
	 * else is gray.
	 */
	private void selectColor(CostBean data, TextView textview) {
		textview.setText(data.getValue());
		if (data.getBalance_type().equals("-1")) {
			textview.setTextColor(context.getResources().getColorStateList(
					R.color.orange));
		} else if (data.getBalance_type().equals("1")) {
			textview.setTextColor(context.getResources().getColorStateList(
					R.color.c_green));
		} else {
			textview.setTextColor(context.getResources().getColorStateList(
					R.color.c_666));
		}
	}

	/**
	 * Only the fields for the layout type that was inflated are filled. The others stay null.
	 */
	private class ViewHolder {
		TextView tvTitle;
		TextView tvName;
		TextView tvValue;
		TextView InfoText;
		TextView NumberText;
		TextView tInfo;
		TextView tHelp;
		// 类型3：底布局，保证金，订单号
		TextView tvIdentfier;
		TextView tvNumber;
		LinearLayout actualrent_time_line;
		LinearLayout numberText_time_line;
		TextView order_coupons_title;
		TextView order_coupons_show;
		public ImageView order_coupons_delete;
		public LinearLayout order_coupons_click;

	}

	class MyTextWatcher implements TextWatcher {
		private int mPosition;
		private List<CostBean> data;

		public MyTextWatcher(int position, List<CostBean> data) {
			mPosition = position;
			this.data = data;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is stored as "0", so confirming an empty field sets the amount to 0.
			if (s != null && !"".equals(s.toString())) {
				int position = mPosition;
				number = s.toString();

			} else if (StringUtil.isEmpty(s.toString())) {
				number = "0";
			}
		}
	}

	/**
	 * 
	 * 费用结算的公用interface方法
	 * 
	 */
	public interface ReservationCostClearDListener {
		/**
		 * 运营优惠券
		 */
		void operationCoupon(int type);

		/**
		 * The title comes from the row, and the message is either the row's remark or the fixed
		 * note about rent.
		 */
		void transfermsg(String title, String msg);
	}
}
