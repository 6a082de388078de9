/*
 * Shows a grouped picker in which each row takes one SreachModelThree, prints its group title and
 * fills a container with one text view per entry in that group. Tapping an entry puts its name,
 * id, coordinates and province name in an OK result for the caller and closes the activity through
 * ActivityManager. getPositionForSection finds the first row whose name starts with a given
 * letter. The other two section methods return fixed values.
 */
package com.dalribex.car;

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

import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.model.SreachModelThree;

import java.util.List;

@SuppressLint("NewApi")
public class BrandAdapter extends BaseAdapter implements SectionIndexer{
	private Activity activity;
	private List<SreachModelThree> list;
	
	public BrandAdapter(Activity activity, List<SreachModelThree> list) {
		this.activity = activity;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView =  LayoutInflater.from(activity).inflate(R.layout.publish_brand_item, parent,false);
			holder = new ViewHolder();
			holder.linlay = (LinearLayout) convertView.findViewById(R.id.publish_bradn_item_linlay);
			holder.leterATv = (TextView) convertView.findViewById(R.id.leterATv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.leterATv.setText(list.get(position).getSreachModelTwo().getTitle());
		// Rows are recycled, so the container must be emptied first. Otherwise a reused row would
		// keep the entry views of the group it showed before.
		holder.linlay.removeAllViews();
		int size=list.get(position).getSreachModelTwo().getList().size();
		for (int i = 0; i < size; i++) {
			// Copied into a final local so each listener keeps its own entry index.
			final int num=i;
			View v=LayoutInflater.from(activity).inflate(R.layout.publish_brand_item_tv, null);
			TextView tv = (TextView) v.findViewById(R.id.dataTv);
			holder.linlay.addView(v);
			tv.setText(list.get(position).getSreachModelTwo().getList().get(i).getName());
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The entry is read again from position and num when tapped, so the result
					// reflects the list as it is at click time.
					String cityname = list.get(position).getSreachModelTwo().getList().get(num).getName();
					// Entries whose name equals "未知位置" do nothing when tapped.
					if(!cityname.equals("未知位置")){
						String citycode=list.get(position).getSreachModelTwo().getList().get(num).getId();
						String citygis_lng=list.get(position).getSreachModelTwo().getList().get(num).getGis_lng();
						String citygis_lat=list.get(position).getSreachModelTwo().getList().get(num).getGis_lat();
						String provincename= list.get(position).getSreachModelTwo().getList().get(num).getProvincename();
						Intent intent = new Intent();
						intent.putExtra("name", cityname);
						intent.putExtra("id", citycode);
						intent.putExtra("gis_lng", citygis_lng);
						intent.putExtra("gis_lat", citygis_lat);
						intent.putExtra("provincename",provincename);
						// The result is set before the close call so that it is delivered to the
						// caller.
						activity.setResult(Activity.RESULT_OK, intent);
						ActivityManager.finishByActivityName(activity);
					}
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout linlay;
		TextView leterATv;
	}

	@Override
	public int getPositionForSection(int section) {
		// Compares the upper-cased first character of each row's name with the section value taken
		// as a character code. For section 'B' (66), a row named "beta" matches. The first match
		// wins, and -1 means no row matched.
		for (int i = 0; i < list.size(); i++) {  
            String sortStr = list.get(i).getName();  
            char firstChar = sortStr.toUpperCase().charAt(0);  
            if (firstChar == section) {  
                return i;  
            }  
        }  
		return -1;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		// Every position maps to section 0 and getSections supplies null, so no section labels
		// exist.
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
