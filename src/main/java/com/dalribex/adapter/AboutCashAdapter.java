/*
 * List adapter that shows each AboutCash account as a row with a bank logo and a label of bank
 * name, account name and account number. The logo URL is taken from a BankInfo list, matched on
 * bank name by returnIndex. While that list is null or empty, binding a row sends a
 * System/getBanks request, parses the JSON reply into BankInfo objects and stores the result both
 * here and in FinanceActivity.banklist before loading the logo. After a fetch succeeds, later rows
 * use the stored list and send no request.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.activity.user.FinanceActivity;
import com.dalribex.config.Constants;
import com.dalribex.model.AboutCash;
import com.dalribex.model.BankInfo;
import com.dalribex.sdk.AppContext;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AboutCashAdapter extends BaseAdapter
{
  private ViewHolder holder;
  /**
   * Static, so every adapter instance shares one options object, and each new instance rebuilds
   * it. It uses disk and memory caching, placeholder images for loading, failure and empty URIs,
   * and RGB_565 bitmaps.
   */
  private static DisplayImageOptions options;
  private Context mContext;
  private List<BankInfo> banklist;
  private ArrayList<AboutCash> AboutCash;

  public AboutCashAdapter(Context context, List<AboutCash> cashList, List<BankInfo> banklist)
  {
    this.mContext = context;
    // The list passed in must be an ArrayList at runtime, or this cast throws ClassCastException.
    this.AboutCash = ((ArrayList)cashList);
    this.banklist = banklist;
    options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.image_no).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.image_error).showImageOnLoading(R.drawable.image_loading).bitmapConfig(Bitmap.Config.RGB_565).build();
  }

  public int getCount()
  {
    return this.AboutCash.size();
  }

  public Object getItem(int position)
  {
    return this.AboutCash.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A recycled row keeps its holder in the view tag, so findViewById runs only when a row is
    // first inflated.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_list_bank_spinner, null);
      this.holder = new ViewHolder();
      this.holder.logo1 = ((ImageView)convertView.findViewById(R.id.itemImg));
      this.holder.text1 = ((TextView)convertView.findViewById(R.id.itemText));
      convertView.setTag(this.holder);
    }
    else
    {
      this.holder = ((ViewHolder)convertView.getTag());
    }
    final AboutCash cash = this.AboutCash.get(position);
    if ((this.banklist != null) && (!this.banklist.isEmpty()))
    {
      // returnIndex picks the BankInfo whose name equals the account's bank name, and the logo is
      // read from that entry's image URL.
      AppContext.getInstance().getImageLoader().displayImage(this.banklist.get(returnIndex(cash.getAccount_bank_name())).getImg(), this.holder.logo1, options);
    }
    else
    {
      // Bank list not loaded yet: fetch it, then show the logo
      final ImageView logo = this.holder.logo1;
      AppContext.getInstance().getRequestManager().get(this.mContext, Constants.INTER + "System/getBanks?", null, new BaseCallback()
      {
        public void onSuccess(String content)
        {
          if (content != null)
          {
            AboutCashAdapter.this.banklist = JSON.parseArray(content, BankInfo.class);
            // The parsed list is also published to FinanceActivity's static field, so that screen
            // can reuse it without fetching it again.
            FinanceActivity.banklist = AboutCashAdapter.this.banklist;
            // This runs later, so it uses the image view captured when this row was bound.
            AppContext.getInstance().getImageLoader().displayImage(AboutCashAdapter.this.banklist.get(AboutCashAdapter.this.returnIndex(cash.getAccount_bank_name())).getImg(), logo, AboutCashAdapter.options);
          }
        }

        public void onFailure(Throwable e, String data)
        {
        }
      });
    }
    // For example, bank "ABC", name "Li" and number "6222" give the label "ABC - Li 6222".
    this.holder.text1.setText(cash.getAccount_bank_name() + " - " + cash.getAccount_name() + " " + cash.getAccount_no());
    return convertView;
  }

  /**
   * Linear scan for the first bank whose name equals bankName. If none matches, index stays 0, so
   * the first bank's logo is shown.
   */
  private int returnIndex(String bankName)
  {
    int index = 0;
    int size = this.banklist.size();
    for (int i = 0; i < size; i++)
    {
      if (bankName.equals(this.banklist.get(i).getName()))
      {
        index = i;
        break;
      }
    }
    return index;
  }

  static class ViewHolder
  {
    ImageView logo1;
    TextView text1;
  }
}
