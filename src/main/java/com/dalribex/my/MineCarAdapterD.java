/*
 * Backs a list of vehicle setup rows, one row per position, each showing an icon, a label, a hint
 * text from values, and either a detail value or a completion marker. Each constructor picks its
 * label and icon arrays by isFromShijia and fills default hints when values is null. Only the
 * constructor that takes a MoreSeting fills xiangqing. getView then uses xiangqing being non-empty
 * to choose detail mode, which binds names_, iconIds1 and xiangqing. Otherwise it uses status
 * mode, which binds names and iconIds and lets toCheck show a done image or a red-dot marker from
 * the MineCartagStatus flags.
 */
package com.dalribex.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.MineCartagStatus;
import com.dalribex.model.MoreSeting;

import java.util.ArrayList;
import java.util.List;

public class MineCarAdapterD extends BaseAdapter {
	private Context context;
	private List<String> values;
	/**
	 * Holder of the row being bound. getView reassigns it on every call, so it only means anything
	 * during a single getView call.
	 */
	private ViewHolder vh;
	/**
	 * Labels for detail mode, indexed by position alongside iconIds1 and xiangqing.
	 */
	private String[] names_;
	/**
	 * Labels for status mode, indexed by position alongside iconIds and the cases in toCheck.
	 */
	private String[] names;
	private int[] iconIds;
	private int[] iconIds1;
	private MineCartagStatus tagStatus;
	/**
	 * Red-dot marker put at the right of a label when that step's flag is "0". Each constructor
	 * sets its bounds once.
	 */
	private Drawable img_off;
	/**
	 * Detail value per row. Being non-empty is what switches getView into detail mode.
	 */
	public List<String> xiangqing = new ArrayList<String>();

	private boolean isFromShijia;

	/**
	 * Builds the detail-mode adapter. xiangqing gets six entries from carInfo in row order: plate,
	 * address, day price, picture count, verify status, and an empty value for the description
	 * row. Because each position indexes these six-entry lists, a values list passed in must hold
	 * at most six entries.
	 */
	public MineCarAdapterD(Context context, MoreSeting carInfo,
			List<String> values, MineCartagStatus tagStatus,
			boolean isFromShijia) {
		this.context = context;
		this.isFromShijia = isFromShijia;
		if (isFromShijia) {
			names_ = new String[] { "车辆资料", "交车位置", "出租价格", "座驾图片", "座驾认证",
					"配置描述" };
			names = new String[] { "座驾资料", "交车位置", "座驾认证" };
			iconIds = new int[] { R.drawable.cheliangziliao,
					R.drawable.jiaocheweizhi, R.drawable.zuojiarenzheng };
			iconIds1 = new int[] { R.drawable.cheliangziliao,
					R.drawable.jiaocheweizhi, R.drawable.chuzujiage,
					R.drawable.zuojiatupian, R.drawable.zuojiarenzheng,
					R.drawable.kezurqi };
		} else {
			names_ = new String[] { "车辆资料", "交车位置", "出租价格", "座驾图片", "座驾认证",
					"配置描述" };
			names = new String[] { "座驾资料", "交车位置", "出租价格", "座驾认证", "配置描述",
					"座驾监控" };
			iconIds = new int[] { R.drawable.cheliangziliao,
					R.drawable.jiaocheweizhi, R.drawable.chuzujiage,
					R.drawable.zuojiatupian, R.drawable.zuojiarenzheng,
					R.drawable.kezurqi, R.drawable.peizhimiaoshu };
			iconIds1 = new int[] { R.drawable.cheliangziliao,
					R.drawable.jiaocheweizhi, R.drawable.chuzujiage,
					R.drawable.zuojiatupian, R.drawable.zuojiarenzheng,
					R.drawable.kezurqi };
		}

		// A null values gets six default hints, one for each of the six detail rows.
		if (values == null) {
			values = new ArrayList<String>();
			values.add("请填写真实的车辆信息");
			values.add("准确的位置能提高成功率");
			values.add("优惠的价格能提高出租率");
			values.add("至少上传一张主图");
			values.add("车辆证件是认证的必要资料");
			values.add("让驾客更了解您的爱车");
		}
		xiangqing.add(carInfo.getPlate_no());
		xiangqing.add(carInfo.getAddress());
		xiangqing.add(carInfo.getDay_price());
		xiangqing.add(carInfo.getPicture_count());
		xiangqing.add(carInfo.getVerify_status());
		xiangqing.add("");
		this.values = values;
		this.tagStatus = tagStatus;
		// setCompoundDrawables draws a drawable only within its bounds, so they are set here to
		// its minimum size. With empty bounds the red dot would draw nothing.
		img_off = context.getResources().getDrawable(R.drawable.my_hongdian);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
	}

	/**
	 * Builds the status-mode adapter. xiangqing stays empty, so getView binds names and iconIds
	 * and runs toCheck. With isFromShijia there are three rows (details, handover location,
	 * authentication); otherwise there are six, the last being monitoring.
	 */
	public MineCarAdapterD(Context context, List<String> values,
			MineCartagStatus tagStatus, boolean isFromShijia) {
		this.context = context;
		this.isFromShijia = isFromShijia;
		if (isFromShijia) {
			names_ = new String[] { "车辆资料", "交车位置", "出租价格", "座驾图片", "座驾认证",
					"配置描述" };
			names = new String[] { "座驾资料", "交车位置", "座驾认证" };
			iconIds = new int[] { R.drawable.cheliangziliao,
					R.drawable.jiaocheweizhi, R.drawable.zuojiarenzheng };
			iconIds1 = new int[] { R.drawable.cheliangziliao,
					R.drawable.jiaocheweizhi, R.drawable.chuzujiage,
					R.drawable.zuojiatupian, R.drawable.zuojiarenzheng,
					R.drawable.kezurqi };
		} else {
			names_ = new String[] { "车辆资料", "交车位置", "出租价格", "座驾图片", "座驾认证",
					"配置描述" };
			names = new String[] { "座驾资料", "交车位置", "出租价格", "座驾认证", "配置描述",
					"座驾监控" };
			iconIds = new int[] { R.drawable.cheliangziliao,
					R.drawable.jiaocheweizhi, R.drawable.chuzujiage,
					R.drawable.zuojiarenzheng,
					R.drawable.kezurqi, R.drawable.peizhimiaoshu };
			iconIds1 = new int[] { R.drawable.cheliangziliao,
					R.drawable.jiaocheweizhi, R.drawable.chuzujiage,
					R.drawable.zuojiatupian, R.drawable.zuojiarenzheng,
					R.drawable.kezurqi };
		}

		// Default hints follow the row count of the chosen mode, three with isFromShijia and six
		// otherwise, so getCount matches the length of names.
		if (values == null) {
			values = new ArrayList<String>();

			if (this.isFromShijia) {
				values.add("请填写真实的车辆信息");
				values.add("准确的交车的位置便于租客寻找");
				values.add("车辆证件是认证的必要资料");
			} else {
				values.add("请填写真实的车辆信息");
				values.add("准确的交车的位置便于租客寻找");
				values.add("优惠的价格能提升出租率");
				values.add("车辆证件是认证的必要资料");
				values.add("让驾客更了解您的爱车");
				values.add("安装宝驾盒子保障爱车安全");
			}
		}
		this.values = values;
		this.tagStatus = tagStatus;
		img_off = context.getResources().getDrawable(R.drawable.my_hongdian);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),
				img_off.getMinimumHeight());
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, since rows have no other key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A view is inflated only when there is nothing to reuse or the reused view carries no
		// tag. Otherwise its tagged holder is reused, so findViewById runs once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_car_item, null);
			vh = new ViewHolder();
			vh.ivIcon = (ImageView) convertView.findViewById(R.id.mineCar_item_icon);
			vh.tvName = (TextView) convertView.findViewById(R.id.mineCar_item_name);
			vh.tvValue = (TextView) convertView.findViewById(R.id.mineCar_item_value);
			vh.ivRinghtImg = (ImageView) convertView.findViewById(R.id.mineCar_item_status);
			vh.xiangqing = (TextView) convertView.findViewById(R.id.xiangqing);
			convertView.setTag(vh);
		} else {
			if (convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_car_item, null);
				vh = new ViewHolder();
				vh.ivIcon = (ImageView) convertView
						.findViewById(R.id.mineCar_item_icon);
				vh.tvName = (TextView) convertView
						.findViewById(R.id.mineCar_item_name);
				vh.tvValue = (TextView) convertView
						.findViewById(R.id.mineCar_item_value);
				vh.ivRinghtImg = (ImageView) convertView
						.findViewById(R.id.mineCar_item_status);
				vh.xiangqing = (TextView) convertView
						.findViewById(R.id.xiangqing);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
		}
		// The hint text is bound in both modes.
		vh.tvValue.setText(values.get(position));

		// In detail mode the name, icon and detail value are bound from names_, iconIds1 and
		// xiangqing.
		if (xiangqing.size() > 0) {
			vh.ivIcon.setBackgroundResource(iconIds1[position]);
			vh.xiangqing.setVisibility(View.VISIBLE);
			vh.xiangqing.setText(xiangqing.get(position));
			vh.tvName.setText(names_[position]);
		} else {
			// INVISIBLE rather than GONE keeps the detail view's space in the row.
			vh.xiangqing.setVisibility(View.INVISIBLE);
			vh.ivIcon.setBackgroundResource(iconIds[position]);
			vh.tvName.setText(names[position]);

			// Positions 0 to 5 map to basic, address, price, authentication, description and box;
			// with isFromShijia only positions 0 to 2 occur, so row 2 ("座驾认证") is shown with the
			// authentication status.
			toCheck(vh.ivRinghtImg, vh.tvName, tagStatus, position);
		}
		return convertView;
	}

	/**
	 * 审核是否通过
	 */
	private void toCheck(ImageView ivRinghtImg, TextView tvName,
			MineCartagStatus tagStatus, int position) {

		switch (position) {
		case 0:
			// 车辆
			if (tagStatus.getBasic().equals("1")) {
				ivRinghtImg.setVisibility(View.VISIBLE);
				tvName.setCompoundDrawables(null, null, null, null);
			} else if (tagStatus.getBasic().equals("0")) {
				ivRinghtImg.setVisibility(View.GONE);
				tvName.setCompoundDrawables(null, null, img_off, null);
			}

			break;

		case 1:// 地址
			if (tagStatus.getAddress().equals("1")) {
				ivRinghtImg.setVisibility(View.VISIBLE);
				tvName.setCompoundDrawables(null, null, null, null);
			} else if (tagStatus.getAddress().equals("0")) {
				ivRinghtImg.setVisibility(View.GONE);
				tvName.setCompoundDrawables(null, null, img_off, null);
			}
			break;

		case 2:// 出租价格
			if ((isFromShijia ? tagStatus.getAuthentication() : tagStatus.getPrice()).equals("1")) {
				ivRinghtImg.setVisibility(View.VISIBLE);
				tvName.setCompoundDrawables(null, null, null, null);
			} else if ((isFromShijia ? tagStatus.getAuthentication() : tagStatus.getPrice()).equals("0")) {
				ivRinghtImg.setVisibility(View.GONE);
				tvName.setCompoundDrawables(null, null, img_off, null);
			}
			break;

		case 3:// 座驾认证
			if (tagStatus.getAuthentication().equals("1")) {
				ivRinghtImg.setVisibility(View.VISIBLE);
				tvName.setCompoundDrawables(null, null, null, null);
			} else if (tagStatus.getAuthentication().equals("0")) {
				ivRinghtImg.setVisibility(View.GONE);
				tvName.setCompoundDrawables(null, null, img_off, null);
			}
			break;

		case 4:// 配置描述
			if (tagStatus.getDescription().equals("1")) {
				ivRinghtImg.setVisibility(View.VISIBLE);
				tvName.setCompoundDrawables(null, null, null, null);
			} else if (tagStatus.getDescription().equals("0")) {
				ivRinghtImg.setVisibility(View.GONE);
				tvName.setCompoundDrawables(null, null, img_off, null);
			}
			break;

		case 5:// 座驾监控
			if (tagStatus.getBox().equals("1")) {
				ivRinghtImg.setVisibility(View.VISIBLE);
				tvName.setCompoundDrawables(null, null, null, null);
			} else if (tagStatus.getBox().equals("0")) {
				ivRinghtImg.setVisibility(View.GONE);
				tvName.setCompoundDrawables(null, null, img_off, null);
			}
			break;
		}
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the lookups.
	 */
	private class ViewHolder {
		ImageView ivIcon;
		TextView tvName, tvValue,xiangqing;
		ImageView ivRinghtImg;
	}
}
