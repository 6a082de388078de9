/*
 * Runnable that calls onCreateWithPermissionReq on the SplashActivity it was constructed with.
 */
package com.dalribex.activity.login;

class SplashActivity$1 implements Runnable{

    final SplashActivity this_ ;

    SplashActivity$1(SplashActivity this_ ){
        this.this_ = this_;
    }

    @Override
    public void run() {
        this_.onCreateWithPermissionReq();
    }
}
