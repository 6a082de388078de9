/*
 * Callback receiving a request code, a result code and an Intent, shaped like
 * Activity.onActivityResult.
 */
package com.dalribex.interf;

import android.content.Intent;

public interface OnFragmentResultListener {

	public void OnFragmentResult(int requestCode,int resultCode, Intent data);

}
