/*
 * Ties request lifecycle callbacks to dialogs made by Loading. A transparent loading dialog is
 * shown on start and dismissed on finish, and a failure shows a reload dialog.
 */
package com.dalribex.util;

import android.app.Activity;
import android.app.Dialog;

import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.view.ActivityDialog;

public class HttpResponseHandler extends BaseCallback {
    private ActivityDialog dialog;
    private Activity context;
    private Dialog dialogReload;
    public HttpResponseHandler(Activity mActivity, String message) {
        Loading.getInstance(mActivity);
        context = mActivity;
        dialog = Loading.transparentLoadingDialog(mActivity);
        dialogReload = Loading.loadingDialogAgain(mActivity);
    }

    public void onSuccess(String content) {

    }

    public void onFailure(Throwable error, String content) {
        // The loading dialog is dismissed here only when the reload dialog exists; otherwise it
        // stays until onFinish.
        if(dialogReload!=null){
            dialogReload.show();
            if(dialog!=null){
                dialog.dismiss();
            }
        }
    }

    public void onStart() {
        dialog.show();
    }


    public void onFinish() {
        try{
            // Any exception from dismiss is ignored.
            dialog.dismiss();
        }catch (Exception e){

        }
    }
}
