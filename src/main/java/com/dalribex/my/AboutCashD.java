/*
 * List adapter that shows one row per saved cash-out account: a bank logo and a line of text built
 * from the bank name, holder name and account number. The logo comes from the bank list by
 * matching the account's bank name with returnIndex. When no bank list was supplied, binding a row
 * requests it from the server and parses it with fastjson. The result is stored both in this
 * adapter and in the static FinanceA.banklist so other screens can reuse it, and the logo is then
 * set on the row's captured image view. Rows bound before the first response arrives each send
 * their own request.
 */
package com.dalribex.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public class AboutCashD extends BaseAdapter {
	private Context mContext;
	ArrayList<AboutCash> AboutCash;
	ImageDownloader mAbImageDownloader;
	ViewHolder holder;
	private List<BankInfo> banklist;

	/**
	 * list_card is cast to ArrayList, so the caller must pass an ArrayList or construction fails
	 * with a ClassCastException. The downloader is set up for 15x15 logos with loading, error and
	 * no-image placeholders.
	 */
	public AboutCashD(Context context, List<AboutCash> list_card,List<BankInfo> banklist) {
		this.mContext = context;
		this.AboutCash = (ArrayList<AboutCash>) list_card;
		this.banklist = banklist;
		mAbImageDownloader = new ImageDownloader(context);
		mAbImageDownloader.setWidth(15);
		mAbImageDownloader.setHeight(15);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
		mAbImageDownloader.setType(1);
	}

	@Override
	public int getCount() {

		return AboutCash.size();
	}

	@Override
	public Object getItem(int position) {
		return AboutCash.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the ViewHolder stored in the view's tag, so the two findViewById
		// lookups happen once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.c_form_list_imgtext, null);
			holder = new ViewHolder();

			holder.logo1 = (ImageView) convertView.findViewById(R.id.itemImg);
			holder.text1 = (TextView) convertView
					.findViewById(R.id.itemText);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AboutCash item = AboutCash.get(position);
		// holder is a field that the next getView call overwrites, so the async callback needs its
		// own final reference to this row's view.
		final ImageView logo = holder.logo1;
		if (banklist == null || banklist.isEmpty()) {
			BJApplication.getHttpClientProcessor().get(mContext, Constants.INTER + "System/getBanks?", null, new BaseCallback() {
				@Override
				public void onSuccess(String content) {
					if (content != null) {
						// Assigning banklist here means later getView calls take the else branch
						// and skip the network request.
						banklist = JSON.parseArray(content,BankInfo.class);	
						FinanceA.banklist = banklist;
						// logo is the image view captured when this row was bound.
						mAbImageDownloader.display(logo, banklist.get(returnIndex(item.getAccount_bank_name())).getImg());
					}
				}
				@Override
				public void onFailure(Throwable error, String content) { 
				}
			});
		} else {
			mAbImageDownloader.display(holder.logo1, banklist.get(returnIndex(item.getAccount_bank_name())).getImg());
		}
		
		// For example, bank "X", name "Li" and number "6222" render as "X - Li 6222".
		holder.text1.setText(item.getAccount_bank_name() + " - " + item.getAccount_name() + " " + item.getAccount_no());
		return convertView;
	}

	/**
	 * Linear search for the first bank whose name equals name exactly. For banks [A, B, C], name
	 * "C" gives 2. A name with no match falls back to 0, so that row shows the first bank's logo.
	 */
	private int returnIndex(String name) {
		int index = 0;
		int size = banklist.size();
		for (int i = 0; i < size; i++) {
			if (name.equals(banklist.get(i).getName())) {
				index = i;
				break;
			}
		}
		return index;
	}

	class ViewHolder {
		ImageView logo1;
		TextView text1;
	}

}
