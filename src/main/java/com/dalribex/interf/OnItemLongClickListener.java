/*
 * Long-click callback with the same arguments as OnItemClickListener, returning a boolean to its
 * caller.
 */
package com.dalribex.interf;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemLongClickListener<T>
{
    public boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
