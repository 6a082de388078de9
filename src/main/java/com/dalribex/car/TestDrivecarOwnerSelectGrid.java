/*
 * Renders each car as a grid cell with picture, brand, year style and a checkbox, with the image
 * sized from the screen width. The list and both maps are the caller's objects, held by reference,
 * so selection changes are seen by the owning activity too. getCount seeds default entries for new
 * positions. A checkbox tap toggles that position, rebuilds the id map across the whole list and
 * passes it to the registered listener. The listener must be set before any tap, since onClick
 * calls it without a check.
 */
package com.dalribex.car;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.R;
import com.dalribex.model.CarSelectList;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;
import java.util.Map;

public class TestDrivecarOwnerSelectGrid extends BaseAdapter {
	private Context context;
	private List<CarSelectList> list;
	private ImageDownloader mAbImageDownloader;
	/** 被添加的Map */
	Map<Integer, String> newMap;
	Map<Integer, Boolean> map;
	private String idList;
	private String id;
	private OnSelectClickListener onSelectClickListener;

	public TestDrivecarOwnerSelectGrid(Context context, ImageDownloader mAbImageDownloader, List<CarSelectList> list, Map<Integer, String> newMap, Map<Integer, Boolean> map) {
		super();
		this.context = context;
		this.map = map;
		this.newMap = newMap;
		this.list = list;
		this.mAbImageDownloader = mAbImageDownloader;
	}

	/**
	 * getView unboxes map.get(position) into setChecked, so every shown position needs an entry;
	 * this loop supplies one.
	 */
	@Override
	public int getCount() {
		// Positions not yet in the map start unticked with an empty id.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (!map.containsKey(i)) {
					newMap.put(i, "");
					map.put(i, false);
				}
			}
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(R.layout.car_test_gridview, null);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			holder = new ViewHolder();
			holder.imageView = (ImageView) converView.findViewById(R.id.iv_car);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
			// For a display 1080 pixels wide, the image becomes 540 wide and 378 high, because 540
			// times 0.7 is 378.
			params.width = width / 2;
			params.height = (int) (params.width * 0.7);
			holder.rdBtn = (CheckBox) converView.findViewById(R.id.rd_btn);
			holder.carName = (TextView) converView.findViewById(R.id.tv_name);
			holder.carTime = (TextView) converView.findViewById(R.id.tv_time);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// The listener is replaced on every bind, so a recycled cell reports its current position
		// rather than the one it was created for.
		holder.rdBtn.setOnClickListener(new myClick(position));
		if (list != null) {
			CarSelectList carSelect = list.get(position);
			mAbImageDownloader.display(holder.imageView, carSelect.getPicture());
			holder.carName.setText(carSelect.getShop_brand());
			holder.carTime.setText(carSelect.getYear_style());
			// The ticked state is restored from map because a recycled cell keeps the previous
			// row's checkbox state.
			holder.rdBtn.setChecked(map.get(position));
		}
		return converView;
	}

	class myClick implements View.OnClickListener {
		int position;

		public myClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// After toggling, newMap is rebuilt over every position. For example, in a list of 3
			// with positions 0 and 2 ticked, it ends as {0: id of item 0, 2: id of item 2}.
			map.put(position, !map.get(position));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				String id = list.get(i).getId();
				if (map.get(i)) {
					// 加入Map
					newMap.put(i, id);
				} else {
					if (newMap.size() != 0) {
						// 从Map中移除
						newMap.remove(i);
					}
				}
			}
			// Passes the shared map itself, not a copy, to the listener.
			onSelectClickListener.onSelectClicked(newMap);
		}
	}

	class ViewHolder {
		ImageView imageView;
		CheckBox rdBtn;
		TextView carName;
		TextView carTime;
	}

	/** 车辆勾选事件对应的监听器 **/
	public interface OnSelectClickListener {
		public void onSelectClicked(Map<Integer, String> newMap);
	}

	public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
		this.onSelectClickListener = onSelectClickListener;
	}
}
