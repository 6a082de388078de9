/*
 * Callback a picker wheel uses to report the index of its selected item.
 */
package com.dalribex.view.pickerview;

public interface LoopListener
{
    void onItemSelect(int index);
}
