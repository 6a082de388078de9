/*
 * Binds a list of Competition entries to rows of a list view, reusing each inflated row through a
 * ViewHolder kept in the row's tag. Data arrives only through refresh, which swaps in the caller's
 * list and redraws; before that the list is empty. A row's status decides how its two buttons look
 * and act. Decline, accept and avatar taps go back to the host through the comptitionInter
 * callback with an action code. Taps on the address or distance, and on the main button of a
 * status 3 row, start activities directly from the stored context, so that context must be a
 * FragmentActivity for the order-detail path.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.activity.common.car.DetailLoactionActivity;
import com.dalribex.activity.user.my.DetailsOrderActivity;
import com.dalribex.model.Competition;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CompetitionAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount returns 0 before the first refresh; refresh replaces the
	 * reference rather than copying entries.
	 */
	private List<Competition> list = new ArrayList<Competition>();
	/**
	 * Host callback that receives every decline, accept and avatar tap, with the id and action
	 * code chosen in getView.
	 */
	private comptitionInter comptitionInter;
	private Context context;

	public CompetitionAdapter(Context context, comptitionInter comptitionInter) {
		this.comptitionInter = comptitionInter;
		this.context = context;
	}

	/**
	 * 刷新列表
	 * 
	 * @param list
	 */
	public void refresh(List<Competition> list) {
		// The adapter keeps the caller's list object itself, so later changes to it show on the
		// next notifyDataSetChanged; passing null makes getCount throw on size().
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they change when the list is refreshed with a different
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and cached in the holder set as the tag.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.item_list_message_competition_new, null);
			holder = new ViewHolder();
			holder.text_returnCar = (TextView) converView.findViewById(R.id.huanche_item_cdqd_tv);// 还车时间
			holder.text_time = (TextView) converView.findViewById(R.id.time_item_cdqd_tv);// 抢单时间
			holder.text_flase = (TextView) converView.findViewById(R.id.bujie_item_cdqd_btn);// 不接了
			holder.text_ture = (TextView) converView.findViewById(R.id.jiedan_item_cdqd_btn);// 立即接单和查看订单
			holder.text_handoverCar = (TextView) converView.findViewById(R.id.location_item_cdqd_tv);// 地址
			holder.text_take_car = (TextView) converView.findViewById(R.id.quche_item_cdqd_tv);// 取车时间
			holder.text_sendFfare = (TextView) converView.findViewById(R.id.songche_price_item_cdqd_tv);// 送车费用
			holder.text_rent = (TextView) converView.findViewById(R.id.price_item_cdqd_tv);// 租车费用
			holder.image_head = (RoundImageView) converView.findViewById(R.id.avatar_item_cdqd_iv);// 头像
			holder.time_name = (TextView) converView.findViewById(R.id.name_item_cdqd_tv);// 客户姓名
			holder.text_distance = (TextView) converView.findViewById(R.id.mileage_item_cdqd_tv); // 路程
			holder.lease_term_show = (TextView) converView.findViewById(R.id.time_item_sdqd_tv);// 租期
			holder.license_plate_show = (TextView) converView.findViewById(R.id.number_item_cdqd_tv);// 车牌号

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		// Captured as final so each listener below acts on this row's item; listeners are set
		// again on every bind, so a recycled row never acts on the item it showed before.
		final Competition competition = list.get(position);
		holder.text_returnCar.setText("还车：" + competition.getEnd_time());
		holder.lease_term_show.setText("共" + competition.getRent_date());
		holder.license_plate_show.setText(competition.getPlate_no());
		holder.text_take_car.setText("取车：" + competition.getBegin_time());
		// Send type "1" shows the delivery fee (hidden when empty), the bare address as a tappable
		// view and the distance; any other value prefixes the address, disables it, hides fee and
		// distance and strips the address's compound drawables.
		if ("1".equals(competition.getSend_type())) {
			if (StringUtil.isEmpty(competition.getSend_car_price())) {
				holder.text_sendFfare.setVisibility(View.GONE);
			} else {
				holder.text_sendFfare.setVisibility(View.VISIBLE);
				holder.text_sendFfare.setText("(含送车" + competition.getSend_car_price() + "元)");
			}
			holder.text_handoverCar.setText(competition.getAddress());
			holder.text_handoverCar.setEnabled(true);
			holder.text_distance.setText(competition.getDistance());// 路程
			holder.text_distance.setVisibility(View.VISIBLE);
		} else {
			holder.text_handoverCar.setText("取车位置：" + competition.getAddress());// 客户取车选车地址
			holder.text_sendFfare.setVisibility(View.GONE);
			holder.text_handoverCar.setEnabled(false);
			holder.text_distance.setVisibility(View.GONE);
			holder.text_handoverCar.setCompoundDrawables(null, null, null, null);
		}

		// An empty order price is shown as "0" instead of a blank field.
		if (StringUtil.isEmpty(competition.getOrder_price())) {
			holder.text_rent.setText("0");
		} else {
			holder.text_rent.setText(competition.getOrder_price());
		}

		holder.text_time.setText(competition.getCreate_time());// 抢单时间
		holder.time_name.setText(competition.getUser_name());// 客户姓名
		// The avatar is loaded asynchronously through the application's shared image loader with
		// its default display options.
		AppContext.getInstance().getImageLoader().displayImageWithDefaultOption(competition.getAvatar(), holder.image_head);
		// Status -1 shows both buttons with the accept styling; any other status hides the decline
		// button and shows the server's status text on the main button, which stays enabled and
		// orange only for status 3 and otherwise becomes a disabled, transparent, blue label.
		if (competition.getStatus() == -1) {
			holder.text_ture.setEnabled(true);
			holder.text_flase.setText("不接了");
			holder.text_ture.setText("立即接单");
			holder.text_flase.setVisibility(View.VISIBLE);
			holder.text_ture.setBackgroundResource(R.drawable.c_selector_lay_white);
			holder.text_ture.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			if (competition.getStatus() == 3) {
				holder.text_ture.setEnabled(true);
				holder.text_ture.setTextColor(context.getResources().getColor(R.color.orange));
				holder.text_ture.setBackgroundResource(R.drawable.c_selector_lay_white);
			} else {
				holder.text_ture.setEnabled(false);
				holder.text_ture.setTextColor(context.getResources().getColor(R.color.c_blue));
				holder.text_ture.setBackgroundResource(android.R.color.transparent);
			}
			holder.text_flase.setVisibility(View.GONE);
			holder.text_ture.setText(competition.getStatus_desc());
		}
		// Decline sends the request id with action code 0.
		holder.text_flase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click handler is wrapped in enter/exit trace calls so the tracing library
				// can time the handler.
				NBSEventTraceEngine.onClickEventEnter(view, this);
				comptitionInter.comptition(competition.getRequest_id(), 0, competition.getIs_refuse());
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		holder.text_ture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// For status 3 the button opens the order detail screen with the order id as a
				// String and request code 1001, after logging an analytics event; the cast means
				// the context must be a FragmentActivity.
				if (competition.getStatus() == 3) {
					MobclickAgent.onEvent(context, "MSG_robOrder_clickSuccessOrder");
					Intent intent = new Intent(context, DetailsOrderActivity.class);
					intent.putExtra("orderId", "" + competition.getOrder_id());
					intent.putExtra("isCheDong", true);
					((FragmentActivity) context).startActivityForResult(intent, 1001);
				} else {
					// Taps arrive here only while the button is enabled, which for non-3 statuses
					// means status -1; the request id is sent with action code 1.
					comptitionInter.comptition(competition.getRequest_id(), 1, competition.getIs_refuse());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		holder.image_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// The avatar sends the customer's user id, not the request id, with action code 2.
				comptitionInter.comptition(competition.getUser_id(), 2, competition.getIs_refuse());
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Opens the location screen with the item's coordinates; the address view is disabled
		// unless send type is "1", so disabled rows do not reach this handler.
		holder.text_handoverCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				Intent intentMap = new Intent(context, DetailLoactionActivity.class);
				intentMap.putExtra("bylat", competition.getGis_lat());
				intentMap.putExtra("bylon", competition.getGis_lng());
				intentMap.putExtra("isshow", false);
				context.startActivity(intentMap);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Same map launch as the address tap, so the distance view acts as a second entry point to
		// the location screen.
		holder.text_distance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				Intent intentMap = new Intent(context, DetailLoactionActivity.class);
				intentMap.putExtra("bylat", competition.getGis_lat());
				intentMap.putExtra("bylon", competition.getGis_lng());
				intentMap.putExtra("isshow", false);
				context.startActivity(intentMap);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return converView;
	}

	/**
	 * Implemented by the host screen to carry out the decline, accept and view actions reported by
	 * the rows.
	 */
	public interface comptitionInter {

		/**
		 * @param id
		 *            可能是requestId,可能是userId
		 * @param type
		 *            (0=取消,1=接单，2=查看）
		 * @param isRefuse
		 */
		public void comptition(int id, int type, int isRefuse);
	}

	/**
	 * Caches the row's child views so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder {
		private TextView lease_term_show, text_distance; // 租期,路程
		private TextView license_plate_show, text_returnCar; // 车牌号，归还时间
		private TextView time_name, text_ture, text_flase; // 昵称
		private RoundImageView image_head; // 头像
		private TextView text_handoverCar;// 地址 文本
		private TextView text_time, text_rent, text_sendFfare, text_take_car; // text_time抢单时间,text_rent租车费用
	}

}
