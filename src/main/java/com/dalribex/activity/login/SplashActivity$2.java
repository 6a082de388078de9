/*
 * Receives permission results for a SplashActivity and, for request code 1 only, hands them to
 * PermissionActionUtil together with the activity's permission field and two runnables. One
 * runnable resumes onCreateWithPermissionReq and the other finishes the activity. Results for any
 * other request code are ignored.
 */
package com.dalribex.activity.login;

import com.dalribex.sdk.permission.IRequestPermissionResult;
import com.dalribex.sdk.permission.PermissionActionUtil;

class SplashActivity$2 implements IRequestPermissionResult{

    final SplashActivity activity ;

    SplashActivity$2(SplashActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==1){
            PermissionActionUtil.onRequestPermissionsResult(activity, new SplashActivity$2$1(this),
                    new SplashActivity$2$2(this), activity.permission, permissions, grantResults);
        }
    }

}
