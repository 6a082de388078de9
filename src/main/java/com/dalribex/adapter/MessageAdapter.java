package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.BJApplication;
import com.dalribex.R;
import com.dalribex.my.BankInfo;
import com.dalribex.model.Message;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message-list adapter. The unread badge comes from each item's num when logged in, and from the
 * cached "MESSAGE" JSON when logged out.
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * One holder field is shared by every row; it is reassigned at the start of each getView, so
	 * it is only valid within that call.
	 */
	private ViewHolder holder;

	static class ViewHolder {
		public ImageView car_list_item_img;
		public TextView textContent;
		public TextView textNumber;
		public TextView textTime;
		public TextView textTitle;
	}

	private Context mContext;

	private ArrayList<Message> messageList = new ArrayList<Message>();

	private static DisplayImageOptions options;

	private List<BankInfo> banklist;
	@SuppressWarnings("deprecation")
	public MessageAdapter(Context context) {
		this.mContext = context;
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.showImageOnFail(R.drawable.image_loading)
				.showImageOnLoading(R.drawable.image_loading)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	private boolean FLAG = false;
	/**
	 * The list is cast to ArrayList, so other List types throw ClassCastException. FLAG set to
	 * true shows the colored desc whether or not the user is logged in.
	 */
	public void refresh(List<Message> messages,boolean FLAG) {
		messageList = (ArrayList<Message>) messages;
		this.FLAG = FLAG;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the list size, not the item at position.
		return messageList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_message, null);

			holder = new ViewHolder();
			holder.car_list_item_img = (ImageView) convertView
					.findViewById(R.id.car_list_item_img);
			holder.textContent = (TextView) convertView.findViewById(R.id.textContent);

			holder.textNumber = (TextView) convertView.findViewById(R.id.textNumber);
			holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);

			holder.textTime = (TextView) convertView.findViewById(R.id.textTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Message po = messageList.get(position);
		if (FLAG) {
			try {
				holder.textContent.setText(SpannableStr.colorStr2(po.getDesc()));
			} catch (Exception e) {

			}
		} else {
			if (BJApplication.getMYIntance().isLogin) {
				try {
					holder.textContent.setText(SpannableStr.colorStr2(po
							.getDesc()));
				} catch (Exception e) {

				}
			}else {
				holder.textContent.setText(po.getDefault_desc());
			}
		}
		if (BJApplication.getMYIntance().isLogin) {
			String num = po.getNum();
			// A missing count is treated as "0", so the badge is hidden.
			if (StringUtil.isEmpty(num)) {
				num = "0";
			}
			if (SystemUtils.parseInt(num) == 0) {
				holder.textNumber.setVisibility(View.GONE);
			} else {
				// When the first three rows show a nonzero count, an isRed flag is stored for that
				// position; the logged-out path below reads those flags.
				switch (position) {
				case 0:
					BJApplication.getPerferenceUtil().putPerBoolean("isRed0", true);
					break;
				case 1:
					BJApplication.getPerferenceUtil().putPerBoolean("isRed1", true);
					break;
				case 2:
					BJApplication.getPerferenceUtil().putPerBoolean("isRed2", true);
					break;
				}
				holder.textNumber.setText(num);
				holder.textNumber.setVisibility(View.VISIBLE);
			}
		} else {
			JSONArray arrayCache;
			
			String mCache = BJApplication.getPerferenceUtil()
					.getPerString("MESSAGE", null);
			// Badge counts for rows 0 to 3, filled from the cache by message id: id 4 goes to row
			// 0, 6 to row 1, 1 to row 2 and 3 to row 3. Other ids are ignored, and an unlisted id
			// leaves 0.
			int[] red = new int[] { 0, 0, 0, 0 };
			if (mCache != null) {
				// A malformed cache, or an entry missing "id" or "num", ends the parse. Counts
				// already read are kept and the rest stay 0.
				try {
					arrayCache = NBSJSONArrayInstrumentation.init(mCache);
					for (int i = 0; i < arrayCache.length(); i++) {
						JSONObject jsonObject = arrayCache.getJSONObject(i);
						switch (jsonObject.getInt("id")) {
						case 4:
							if (jsonObject.getInt("num") == 0) {
								red[0] = 0;
							} else {
								red[0] = jsonObject.getInt("num");
							}
							break;
						case 6:
							if (jsonObject.getInt("num") == 0) {
								red[1] = 0;
							} else {
								red[1] = jsonObject.getInt("num");
							}
							break;
						case 1:
							if (jsonObject.getInt("num") == 0) {
								red[2] = 0;
							} else {
								red[2] = jsonObject.getInt("num");
							}
							break;
						case 3:
							if (jsonObject.getInt("num") == 0) {
								red[3] = 0;
							} else {
								red[3] = jsonObject.getInt("num");
							}
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Rows past position 3 are not touched, so a recycled view keeps its old badge
			// visibility.
			switch (position) {
			case 0:
				// An isRed flag that was never stored defaults to true, so the cached count shows.
				// The logged-in path only ever writes true.
				if (BJApplication.getPerferenceUtil().getPerBoolean("isRed0",
						true)) {
					if (red[0] == 0) {
						holder.textNumber.setVisibility(View.GONE);
					} else {
						holder.textNumber.setText(red[0] + "");
						holder.textNumber.setVisibility(View.VISIBLE);
					}
				}else {
					holder.textNumber.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (BJApplication.getPerferenceUtil().getPerBoolean("isRed1",
						true)) {
					if (red[1] == 0) {
						holder.textNumber.setVisibility(View.GONE);
					} else {
						holder.textNumber.setText(red[1] + "");
						holder.textNumber.setVisibility(View.VISIBLE);
					}
				}else {
					holder.textNumber.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (BJApplication.getPerferenceUtil().getPerBoolean("isRed2",
						true)) {
					if (red[2] == 0) {
						holder.textNumber.setVisibility(View.GONE);
					} else {
						holder.textNumber.setText(red[2] + "");
						holder.textNumber.setVisibility(View.VISIBLE);
					}
				}else {
					holder.textNumber.setVisibility(View.GONE);
				}
				break;
			case 3:
				if (BJApplication.getPerferenceUtil().getPerBoolean("isRed3",
						true)) {
					if (red[3] == 0) {
						holder.textNumber.setVisibility(View.GONE);
					} else {
						holder.textNumber.setText(red[3] + "");
						holder.textNumber.setVisibility(View.VISIBLE);
					}
				}else {
					holder.textNumber.setVisibility(View.GONE);
				}
				break;
				
			}

		}
		holder.textTime.setText(po.getTime());
		holder.textTitle.setText(po.getTitle());
		AppContext.getInstance().getImageLoader().displayImage(po.getImg(),
				holder.car_list_item_img, options);
		return convertView;
	}

}
