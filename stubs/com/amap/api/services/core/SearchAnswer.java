// Stand-in for the AMap search SDK (plain stand-in in stubs/, see README): how every search answers here.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

/**
 * There is no map data on this machine, so every search answers on the main thread with a null
 * result and the error code NO_DATA (neither 0 nor 1000, the success codes the callers test).
 */
public final class SearchAnswer {
    public static final int NO_DATA = 1806;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SearchAnswer() {
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
