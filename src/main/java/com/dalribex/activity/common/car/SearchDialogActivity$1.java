/*
 * Copies each seek bar change into the SearchDialogActivity price fields, minimumPrice,
 * maximumPrice, smallKeduLow and smallKeduHigh, then calls setPriceTextView so the label shows the
 * new range.
 */
package com.dalribex.activity.common.car;

import com.dalribex.view.SeekBarPressure;

class PriceChangeListener implements SeekBarPressure.OnSeekBarChangeListener {
	final SearchDialogActivity activity;

	PriceChangeListener(SearchDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged( SeekBarPressure seekBar, String minValue, String maxValue, int smallKeduLow, int smallKeduHigh) {
		activity.minimumPrice = minValue;
		activity.maximumPrice = maxValue;
		activity.smallKeduLow = smallKeduLow;
		activity.smallKeduHigh = smallKeduHigh;
		activity.setPriceTextView();
	}
}
