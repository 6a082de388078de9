/*
 * List adapter for an airport picker in which each row pairs an airport name with an editable
 * price and a checkbox marking whether that airport is offered. Edits and checkbox changes are
 * written straight into the AirInfo objects in the backing list. rightNum keeps, per position, the
 * last price text that passed validation, so a rejected edit can be rolled back to it. Every call
 * to getView inflates a new row with its own holder and listeners, and the row's checked state is
 * then set from the item's is_has_location flag.
 */
package com.dalribex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.model.AirInfo;
import com.dalribex.sdk.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class AirportAdapter extends BaseAdapter
{
  private Context mContext = null;
  private List<AirInfo> list = null;
  /**
   * Holds the last accepted price text per row position, or "" when none.
   */
  private List<String> rightNum;

  public AirportAdapter(Context context, List<AirInfo> airList)
  {
    this.mContext = context;
    this.list = airList;
    this.rightNum = new ArrayList<>();
    // One entry is made per position; entries for further positions are added as rows are bound
    // in getView.
    this.rightNum.add("");
    this.rightNum.add("");
  }

  public int getCount()
  {
    return this.list.size();
  }

  public Object getItem(int position)
  {
    return this.list.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // convertView is ignored, so each bind builds a fresh row and its listeners never act on
    // another position's item.
    View view = LayoutInflater.from(this.mContext).inflate(R.layout.publish_airport_location_item, parent, false);
    final AirportAdapter.ViewHolder holder = new AirportAdapter.ViewHolder();
    holder.airport_location_item_lay = ((LinearLayout)view.findViewById(R.id.airport_location_item_lay));
    holder.airPort = ((TextView)view.findViewById(R.id.airPort));
    holder.price_air = ((EditText)view.findViewById(R.id.price_air));
    holder.airPort_location = ((CheckBox)view.findViewById(R.id.airPort_location));
    holder.air_name = ((TextView)view.findViewById(R.id.air_name));
    holder.yuan_item = ((TextView)view.findViewById(R.id.yuan_item));
    final AirInfo airInfo = this.list.get(position);
    // Grows rightNum so set(position) and get(position) in the watcher stay in range. For example,
    // size 2 and position 4 add three entries, giving size 5.
    while (this.rightNum.size() <= position)
    {
      this.rightNum.add("");
    }
    holder.airPort.setText(airInfo.getName());
    // The text is set before the watcher is attached, so loading the stored price does not run the
    // validation.
    holder.price_air.setText(airInfo.getPrice());
    TextWatcher watcher = new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      public void afterTextChanged(Editable editable)
      {
        // setText below would fire afterTextChanged again, so the watcher detaches itself first
        // and re-attaches at the end.
        holder.price_air.removeTextChangedListener(this);
        String text = editable.toString();
        // Accept 1-999; otherwise fall back to the last valid value
        if (text.matches("^[1-9][0-9]{0,2}$"))
        {
          AirportAdapter.this.rightNum.set(position, text);
          holder.price_air.setText(text);
          airInfo.setPrice(text);
        }
        else if (StringUtil.isEmpty(text))
        {
          holder.price_air.setText("");
          airInfo.setPrice("");
          AirportAdapter.this.rightNum.set(position, "");
        }
        else
        {
          // rightNum only holds values typed in this row, so an invalid first edit, such as "0" or
          // "1234", reverts to "" and not to the price first loaded from airInfo.
          holder.price_air.setText(AirportAdapter.this.rightNum.get(position));
          airInfo.setPrice(AirportAdapter.this.rightNum.get(position));
        }
        AirportAdapter.this.list.set(position, airInfo);
        // Rewriting the text moves the cursor, so it is put back at the end.
        holder.price_air.setSelection(holder.price_air.getText().toString().length());
        holder.price_air.addTextChangedListener(this);
      }
    };
    holder.price_air.addTextChangedListener(watcher);
    // Tapping the row flips the checkbox to the opposite of the current flag, and the checkbox
    // listener then updates the item and colours. From "1" it also makes the price field
    // unfocusable.
    holder.airport_location_item_lay.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        NBSEventTraceEngine.onClickEventEnter(clicked, this);
        if (airInfo.getIs_has_location().equals("1"))
        {
          holder.price_air.setFocusableInTouchMode(false);
          holder.price_air.setFocusable(false);
          holder.airPort_location.setChecked(false);
        }
        else
        {
          holder.price_air.setFocusableInTouchMode(true);
          holder.airPort_location.setChecked(true);
        }
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    holder.airPort_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      // Stores the checked state as is_has_location "1" or "0" and switches the texts to the c_666
      // colour when checked or c_aaa when unchecked. The price field accepts touch focus only when
      // checked.
      public void onCheckedChanged(CompoundButton button, boolean isChecked)
      {
        airInfo.setIschecked(isChecked);
        if (isChecked)
        {
          airInfo.setIs_has_location("1");
          holder.price_air.setFocusableInTouchMode(true);
          holder.airPort.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_666));
          holder.price_air.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_666));
          holder.airPort_location.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_666));
          holder.air_name.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_666));
          holder.yuan_item.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_666));
        }
        else
        {
          airInfo.setIs_has_location("0");
          holder.price_air.setFocusableInTouchMode(false);
          holder.price_air.setFocusable(false);
          holder.airPort.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_aaa));
          holder.price_air.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_aaa));
          holder.airPort_location.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_aaa));
          holder.air_name.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_aaa));
          holder.yuan_item.setTextColor(AirportAdapter.this.mContext.getResources().getColorStateList(R.color.c_aaa));
        }
        AirportAdapter.this.list.set(position, airInfo);
      }
    });
    // Sets the starting state from the item. CompoundButton calls the listener above only when the
    // checked state actually changes, so the colour update runs only if the box's state differs
    // from this value.
    if (airInfo.getIs_has_location().equals("1"))
    {
      holder.price_air.setFocusableInTouchMode(true);
      holder.airPort_location.setChecked(true);
    }
    else
    {
      holder.price_air.setFocusableInTouchMode(false);
      holder.price_air.setFocusable(false);
      holder.airPort_location.setChecked(false);
    }
    return view;
  }

  /**
   * Only the item list is replaced; rightNum keeps its entries by position from the earlier data.
   */
  public void setList(List<AirInfo> list)
  {
    this.list = list;
    notifyDataSetChanged();
  }

  static class ViewHolder
  {
    TextView air_name;
    CheckBox airPort_location;
    LinearLayout airport_location_item_lay;
    TextView airPort;
    EditText price_air;
    TextView yuan_item;
  }
}
