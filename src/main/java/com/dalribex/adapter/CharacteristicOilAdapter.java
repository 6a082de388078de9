/*
 * Shows a grid of text cells, one per PublicshAddDescription, each with its display name and a
 * blue background on the cell whose id equals the selected id. setSelectedPosition swaps in the
 * selection and the list together and then redraws, so the highlight is always matched against the
 * data it was chosen from.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.PublicshAddDescription;

import java.util.List;

public class CharacteristicOilAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Holds an item id rather than an index, and it must not be null, since getView calls equals
     * on it.
     */
    private String selectedPosition = "";
    private List<PublicshAddDescription> oilNOList;

    public CharacteristicOilAdapter(Context context, List<PublicshAddDescription> oilNOList) {
        inflater = LayoutInflater.from(context);
        this.oilNOList = oilNOList;
    }

    @Override
    public int getCount() {
        return oilNOList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the PublicshAddDescription, so callers needing the item must
        // read it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference without copying, so later changes to the caller's list show on
     * the next redraw.
     */
    public void setSelectedPosition(String position, List<PublicshAddDescription> oilNOList) {
        selectedPosition = position;
        this.oilNOList = oilNOList;
        CharacteristicOilAdapter.this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.publish_ch_gv_oil, null);
            holder.oil_txt = (TextView) convertView.findViewById(R.id.oil_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.oil_txt.setText(oilNOList.get(position).getDisplay_name());
        // 控制被选中项的背景
        if (selectedPosition.equals(oilNOList.get(position).getId())) {
            holder.oil_txt.setBackgroundResource(R.drawable.c_bg_radius_blue);
        } else {
            // Recycled cells need the unselected background set here; otherwise a reused cell
            // would keep the blue one.
            holder.oil_txt.setBackgroundResource(R.drawable.c_bg_circle_withe_gray);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView oil_txt;
    }

}
