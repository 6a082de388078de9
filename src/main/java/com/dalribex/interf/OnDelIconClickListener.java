/*
 * Callback receiving the position and ImageDispute of a grid item to delete.
 */
package com.dalribex.interf;

import com.dalribex.model.ImageDispute;

public interface OnDelIconClickListener {
	void delGridViewItem(int position, ImageDispute imageDispute);
}
