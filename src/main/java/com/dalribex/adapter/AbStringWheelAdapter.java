/*
 * Wheel adapter that shows a list of ProviceClass entries by their short names. Its maximum
 * display length is either fixed at construction or, when none is given, computed from the longest
 * short name.
 */
package com.dalribex.adapter;

import com.dalribex.model.ProviceClass;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.wheel.WheelAdapter;

import java.util.List;

public class AbStringWheelAdapter
  implements WheelAdapter
{
  /**
   * -1 means no fixed length was given, which makes getMaximumLength scan every item instead.
   */
  public static final int DEFAULT_LENGTH = -1;
  private int length = -1;
  private List<ProviceClass> items;

  public AbStringWheelAdapter(List<ProviceClass> items, int length)
  {
    this.items = items;
    this.length = length;
  }

  public AbStringWheelAdapter(List<ProviceClass> items)
  {
    this(items, -1);
  }

  public String getItem(int index)
  {
    // An index below zero or at or past the end gives null rather than an exception.
    if ((index >= 0) && (index < this.items.size()))
      return this.items.get(index).getShort_name();
    return null;
  }

  public int getItemsCount()
  {
    return this.items.size();
  }

  public int getMaximumLength()
  {
    if (this.length != -1)
      return this.length;
    // No fixed length: use the longest short name
    int maxLength = 0;
    for (int i = 0; i < this.items.size(); i++)
    {
      int len = StringUtil.strLength(this.items.get(i).getShort_name());
      if (maxLength < len)
        maxLength = len;
    }
    return maxLength;
  }
}
