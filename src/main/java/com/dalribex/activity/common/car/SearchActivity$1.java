/*
 * Hides the SearchActivity advert by setting mSearchAdver to GONE when its close image is tapped.
 */
package com.dalribex.activity.common.car;

import android.view.View;

import com.dalribex.view.AdvertLayout;

class CloseImageClickListener implements AdvertLayout.OnCloseImageClickListener {
	final SearchActivity activity;

	CloseImageClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCloseImageClick() {
		activity.mSearchAdver.setVisibility(View.GONE);
	}
}
