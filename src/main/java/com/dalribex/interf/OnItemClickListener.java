/*
 * Click callback given the parent, the clicked view, its item of type T and its position.
 */
package com.dalribex.interf;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T>
{
    public void onItemClck(ViewGroup parent, View view, T t, int position);
}
