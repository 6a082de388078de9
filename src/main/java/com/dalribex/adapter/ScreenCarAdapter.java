/*
 * Shows one switch per corporation so the user can filter which platforms are listed: cars when
 * type is 1, bikes otherwise. The application-wide screenCarMap and screenBikeMap hold the corp
 * ids switched off, each stored with itself as key and value. The static position maps mirror each
 * switch's state. initDate fills them at construction, marking a position off when its corp id
 * appears in the application map. MyCheckClick keeps the position map and the application map in
 * step on each toggle.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.model.SearchCorpResult;
import com.dalribex.util.PlatformIconHelper;
import com.dalribex.view.UISwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenCarAdapter extends BaseAdapter {
	private List<SearchCorpResult> list;
	private Context context;
	// 用来控制CheckBox的选中状况
	private static HashMap<Integer, Boolean> isSelectedCarMap = new HashMap<>();
	private static HashMap<Integer, Boolean> isSelectedBikeMap = new HashMap<>();
	private LayoutInflater inflater = null;
	int type=1;

	public ScreenCarAdapter(List<SearchCorpResult> list, Context context,int type) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
        this.type=type;
		initDate(type);
	}
	/**
	 * Though declared after the constructor, these initializers run before its body, so the maps
	 * assigned in initDate are not overwritten by these empty ones.
	 */
	private Map<Integer, Integer> screenCarMap = new HashMap<Integer, Integer>();
	private Map<Integer, Integer> screenBikeMap = new HashMap<Integer, Integer>();

	// 初始化isSelected的数据
	private void initDate(int type) {
		if(type==1){
			screenCarMap=BJApplication.getMYIntance().screenCarMap;
            // Each position starts checked, then turns unchecked if any excluded value equals its
            // corp id; entries at positions beyond the list size are left as they were. Example:
            // corp ids [3, 7] with 7 excluded give {0:true, 1:false}.
            for (int i = 0; i < list.size(); i++) {
                isSelectedCarMap.put(i, true);
                for (Map.Entry<Integer, Integer> entry : screenCarMap.entrySet()) {
                    System.out.println("key= " + entry.getKey() + " and value= "
                            + entry.getValue());
                    if (list.get(i).getCorpId()==entry.getValue().intValue()) {
                        isSelectedCarMap.put(i, false);
                    }
                }

            }
		}else{
            screenBikeMap=BJApplication.getMYIntance().screenBikeMap;
            for (int i = 0; i < list.size(); i++) {
                isSelectedBikeMap.put(i, true);
                for (Map.Entry<Integer, Integer> entry : screenBikeMap.entrySet()) {
                    System.out.println("key= " + entry.getKey() + " and value= "
                            + entry.getValue());
                    if (list.get(i).getCorpId()==entry.getValue().intValue()) {
                        isSelectedBikeMap.put(i, false);
                    }
                }

            }

        }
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_renter_hour_screen_car,
					null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (UISwitchButton) convertView.findViewById(R.id.item_cb);
			holder.img = (ImageView) convertView.findViewById(R.id.item_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon is decoded from the file path PlatformIconHelper gives for this corp id, on
		// each bind.
		final String path = PlatformIconHelper.getIconFullPath(
				list.get(position).getCorpId(),
				1);
		final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
		holder.img.setImageBitmap(bitmap);

		// The alias name wins whenever it is non-null, even if empty; the corp name is the
		// fallback.
		if (list.get(position).getAliasName() != null) {
			holder.tv.setText(list.get(position).getAliasName());
		} else {
			holder.tv.setText(list.get(position).getCorpName());
		}

		// 先绑定当前位置的监听，再设置开关的初始状态
		holder.cb.setOnCheckedChangeListener(new MyCheckClick(position));
		// The stored Boolean is unboxed, so each position must have an entry from initDate.
		if (type==1) {
			holder.cb.setChecked(getIsSelectedCarMap().get(position));
		} else {
			holder.cb.setChecked(getIsSelectedBikeMap().get(position));
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView tv;
		public UISwitchButton cb;
		public ImageView img;
	}

	/**
	 * Remembers the position it was bound for, so a toggle writes that row's entry.
	 */
	private class MyCheckClick implements CompoundButton.OnCheckedChangeListener {
		int position;

		public MyCheckClick(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(type==1){
				isSelectedCarMap.put(position, isChecked);
			}else{
				isSelectedBikeMap.put(position, isChecked);
			}
			// Checked removes the corp id from the application exclusion map. Unchecked adds it,
			// keyed and valued by itself, so it matches initDate's comparison on values.
			if (isChecked) {
				if(type==1){
					BJApplication.getMYIntance().screenCarMap.remove(list.get(position).getCorpId());
				}else{
					BJApplication.getMYIntance().screenBikeMap.remove(list.get(position).getCorpId());
				}
			} else {
				if(type ==1){
					BJApplication.getMYIntance().screenCarMap.put(list.get(position).getCorpId(),
							list.get(position).getCorpId());
				}else{
					BJApplication.getMYIntance().screenBikeMap.put(list.get(position).getCorpId(),
							list.get(position).getCorpId());
				}
			}
		}

	}

	/**
	 * The getters return the shared static map itself, and the setters replace it for every
	 * instance.
	 */
	public static HashMap<Integer, Boolean> getIsSelectedCarMap() {
		return isSelectedCarMap;
	}

	public static void setIsSelectedCarMap(HashMap<Integer, Boolean> isSelectedCarMap) {
		ScreenCarAdapter.isSelectedCarMap = isSelectedCarMap;
	}

	public static HashMap<Integer, Boolean> getIsSelectedBikeMap() {
		return isSelectedBikeMap;
	}

	public static void setIsSelectedBikeMap(HashMap<Integer, Boolean> isSelectedBikeMap) {
		ScreenCarAdapter.isSelectedBikeMap = isSelectedBikeMap;
	}
}
