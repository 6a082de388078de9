/*
 * Adapter that shows one plate number per row and marks the car whose id equals carId as chosen.
 * Tapping a row sets a result with code 100 carrying plate_no and carId on the hosting
 * ChedongLicenseListA, then calls ActivityManager.finishCurrent. The list is held by reference, so
 * items the activity adds appear after notifyDataSetChanged.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.model.CarLisenceList;
import com.dalribex.util.Loading;
import com.dalribex.view.ActivityDialog;

import java.util.List;

public class ChedongLicenseListD extends BaseAdapter{
	private Context context;
	private List<CarLisenceList> list;
	private String carId;
	public ActivityDialog loadDialog;


	public ChedongLicenseListD(Context context,List<CarLisenceList> list,String carId){
		this.context=context;
		this.list=list;
		this.carId = carId;
		loadDialog = Loading.transparentLoadingDialog(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder =null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_listview_chedong_lisence, null);
			holder=new ViewHolder();
			holder.item_chedong_lisence=(TextView) convertView.findViewById(R.id.item_chedong_lisence);
			holder.rdBtn_car_choose = (RadioButton) convertView.findViewById(R.id.rdBtn_car_choose);
			holder.rl_carLisence_selected = (RelativeLayout) convertView.findViewById(R.id.rl_carLisence_selected);
			// Captured from the freshly inflated button so that recycled rows which are not the
			// chosen car get the original background back.
			holder.defaultBackground = holder.rdBtn_car_choose.getBackground();
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final CarLisenceList lisence = list.get(position);
		// carId must be non-null, since equals is called on it.
		if(carId.equals(lisence.getId())){
			holder.rdBtn_car_choose.setBackgroundResource(R.drawable.yichuzu);
			holder.rdBtn_car_choose.setChecked(true);
		}else{
			holder.rdBtn_car_choose.setChecked(false);
			holder.rdBtn_car_choose.setBackgroundDrawable(holder.defaultBackground);
		}
		// A final copy so the click listener can reach this row's views.
		final ViewHolder holder1 = holder;
		holder.rl_carLisence_selected.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder1.item_chedong_lisence.setText(lisence.getPlate_no());
				holder1.rdBtn_car_choose.setBackgroundResource(R.drawable.yichuzu);
				notifyDataSetChanged();
				Intent intent=new Intent();
				intent.putExtra("plate_no",lisence.getPlate_no());
				intent.putExtra("carId",lisence.getId());
				((ChedongLicenseListA)context).setResult(100, intent);
				ActivityManager.finishCurrent();
			}
		});
		holder.item_chedong_lisence.setText(lisence.getPlate_no());
		return convertView;
	}
	public static class ViewHolder{
		TextView item_chedong_lisence;
		RadioButton rdBtn_car_choose;
		RelativeLayout rl_carLisence_selected;
		Drawable defaultBackground;
	}
}
