/*
 * Shows grouped names: each row has a heading and a run of tappable name views built from the
 * group's list. Tapping any name except the one special name puts its name, id, coordinates and
 * province into the result intent, sets RESULT_OK and closes the hosting activity.
 * getPositionForSection finds the first row whose name starts with a given character code.
 */
package com.dalribex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.R;
import com.dalribex.model.SreachModelOne;
import com.dalribex.model.SreachModelThree;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

@SuppressLint("NewApi")
public class BrandAdapter extends BaseAdapter implements SectionIndexer {
	private List<SreachModelThree> list;
	private Activity activity;

	public BrandAdapter(Activity activity, List<SreachModelThree> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the list entry.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHolder {
		TextView leterATv;
		LinearLayout linlay;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.publish_brand_item, parent, false);
			holder = new ViewHolder();
			holder.linlay = (LinearLayout) convertView.findViewById(R.id.publish_bradn_item_linlay);
			holder.leterATv = (TextView) convertView.findViewById(R.id.leterATv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.leterATv.setText(list.get(position).getSreachModelTwo().getTitle());
		// Recycled rows still hold the previous group's name views, so they are cleared before the
		// current group's names are added.
		holder.linlay.removeAllViews();
		int size = list.get(position).getSreachModelTwo().getList().size();
		for (int i = 0; i < size; i++) {
			// A final copy of the loop index lets each listener read back its own entry when
			// clicked.
			final int num = i;
			View v = LayoutInflater.from(activity).inflate(R.layout.publish_brand_item_tv, null);
			TextView tv = (TextView) v.findViewById(R.id.dataTv);
			holder.linlay.addView(v);
			tv.setText(((SreachModelOne) list.get(position).getSreachModelTwo().getList().get(i)).getName());
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 添加埋点
					NBSEventTraceEngine.onClickEventEnter(v, this);
					String name = ((SreachModelOne) list.get(position).getSreachModelTwo().getList().get(num)).getName();
					// Tapping the entry with this exact name records no result and leaves the
					// activity open.
					if (!name.equals("未知位置")) {
						String id = ((SreachModelOne) list.get(position).getSreachModelTwo().getList().get(num)).getId();
						String gis_lng = ((SreachModelOne) list.get(position).getSreachModelTwo().getList().get(num))
								.getGis_lng();
						String gis_lat = ((SreachModelOne) list.get(position).getSreachModelTwo().getList().get(num))
								.getGis_lat();
						String provincename = ((SreachModelOne) list.get(position).getSreachModelTwo().getList()
								.get(num)).getProvincename();
						Intent intent = new Intent();
						intent.putExtra("name", name);
						intent.putExtra("id", id);
						intent.putExtra("gis_lng", gis_lng);
						intent.putExtra("gis_lat", gis_lat);
						intent.putExtra("provincename", provincename);
						// The result is set before finishing so the caller receives these extras.
						activity.setResult(Activity.RESULT_OK, intent);
						ActivityManager.finishByActivityName(activity);
					}
					// Reached on both paths, pairing with the enter call above.
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			String name = list.get(i).getName();
			char c = name.toUpperCase().charAt(0);
			int temp = (int) c;
			if (temp == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
