/*
 * Runnable that calls onCreateWithPermissionReq on the SplashActivity held by its SplashActivity$2
 * parent; it is the first action passed to PermissionActionUtil.
 */
package com.dalribex.activity.login;

class SplashActivity$2$1 implements Runnable{

    final SplashActivity$2 parent ;

    SplashActivity$2$1(SplashActivity$2 parent ){
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.onCreateWithPermissionReq();
    }
}
