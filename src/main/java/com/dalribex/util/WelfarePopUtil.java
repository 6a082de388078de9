/*
 * Full-screen popup that presents a welfare offer described by a JSON object: a title,
 * special-offer text, an explanation, a message and a numbered list of items. The three-argument
 * constructor inflates the layout and configures the window. showData then copies the JSON fields
 * into the views, builds the list adapter and shows the popup below viewDropDown. A tap on the
 * background or the close icon dismisses it.
 */
package com.dalribex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WelfarePopUtil extends PopupWindow {

	private Activity mContext;
	private View welfareView;
	private ImageView close;

	private TextView welfareTitle;
	private ListView welfareListView;
	private TextView tvDiscount;
	private TextView welfareHint;
	private TextView certificateHint;
	private ItemAdapter mAdapter;
	private JSONObject mJsonObject;
	private RelativeLayout baseView;
	private View mDivder;
	private View viewDropDown;

	/**
	 * Builds no views and sets no JSON; only the three-argument constructor prepares the popup for
	 * showData.
	 */
	public WelfarePopUtil(Context context) {
		super(context);
	}

	/**
	 * Full-screen, focusable and closed on an outside touch; PopupWindow needs the background
	 * drawable to handle those touches.
	 */
	public WelfarePopUtil(View viewDropDown,Activity context, JSONObject jsonObject) {
		super(context);
		this.viewDropDown = viewDropDown;
		mContext = context;
		mJsonObject = jsonObject;
		initView();
		setContentView(welfareView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.gray_transparent1));
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.c_anim_move_bt);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initView() {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		welfareView = inflater.inflate(R.layout.pop_welfare, null);

		baseView = (RelativeLayout) welfareView.findViewById(R.id.baseView);

		// A tap that reaches the root layout closes the popup, the same as the close icon.
		baseView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				closePopupWindow();
			}

		});

		welfareTitle = (TextView) welfareView.findViewById(R.id.welfareTitle);
		welfareListView = (ListView) welfareView.findViewById(R.id.welfareListView);
		tvDiscount = (TextView) welfareView.findViewById(R.id.tvDiscount);
		welfareHint = (TextView) welfareView.findViewById(R.id.welfareHint);
		certificateHint = (TextView) welfareView.findViewById(R.id.certificateHint);
		mDivder = welfareView.findViewById(R.id.welfareDivider);
		// The software layer makes the divider draw without hardware acceleration.
		// The test is "> 11", so API 11 itself is left out.
		if (Build.VERSION.SDK_INT > 11) {
			mDivder.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // API Level 11 以上使用此句关掉硬件加速
		}

		close = (ImageView) welfareView.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				closePopupWindow();
			}

		});
	}

	@SuppressLint("NewApi")
	public void showData() {
		// The text fields use optString, so missing keys show empty text. A missing or non-array
		// "content" throws after those texts are set, which leaves the list without a new adapter.
		try {
			welfareTitle.setText(mJsonObject.optString("title"));
			tvDiscount.setText(mJsonObject.optString("specal"));
			certificateHint.setText(mJsonObject.optString("illustrate"));
			welfareHint.setText(mJsonObject.optString("msg"));
			JSONArray mJsonArray = mJsonObject.getJSONArray("content");
			List<String> mList = new ArrayList<String>();
			for (int i = 0; i < mJsonArray.length(); i++) {
				mList.add(mJsonArray.getString(i));
			}
			mAdapter = new ItemAdapter(mList);
			welfareListView.setAdapter(mAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The popup is shown even when parsing failed, anchored directly below viewDropDown with
		// no offset.
		showAsDropDown(viewDropDown, 0, 0);
	}

	/**
	 * 退出SHARE
	 */
	private void closePopupWindow() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Lists the content strings; each row shows its 1-based position and its string styled by
	 * SpannableStr.colorStr1. Example: content ["a","b"] gives row "1" with "a" and row "2" with
	 * "b".
	 */
	class ItemAdapter extends BaseAdapter {
		/**
		 * Holds the holder of the row bound most recently; every getView call reassigns it.
		 */
		private ViewHolder mHolder;
		private List<String> mList;

		public ItemAdapter(List<String> list) {
			this.mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int posi) {
			return mList.get(posi);
		}

		@Override
		public long getItemId(int posi) {
			return posi;
		}

		@Override
		public View getView(final int posi, View view, ViewGroup parent) {
			// A row is inflated only when none is recycled; its holder is stored in the view tag,
			// so a recycled row skips findViewById.
			if (view == null) {
				mHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.welfare_item, null);
				mHolder.mImage = (TextView) view.findViewById(R.id.itemImage);
				mHolder.mTitle = (TextView) view.findViewById(R.id.itemTitle);

				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			mHolder.mImage.setText((posi + 1) + "");
			try {
				// A styling failure is printed, and the row is still returned.
				mHolder.mTitle.setText(SpannableStr.colorStr1(mList.get(posi)));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

		class ViewHolder {
			private TextView mImage;
			private TextView mTitle;
		}
	}
}
