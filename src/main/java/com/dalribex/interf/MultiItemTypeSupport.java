/*
 * Maps an item and its position to a view type, and a type to a layout id.
 */
package com.dalribex.interf;

/**
 * 支持多种ListView多种Item的接口
 */
public interface MultiItemTypeSupport<T>
{
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
