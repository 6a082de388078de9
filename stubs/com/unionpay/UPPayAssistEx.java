// Stand-in for the UnionPay payment plug-in (plain stand-in in stubs/, see README): billing
// answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    /** The request code the plug-in screen answers under. */
    public static final int REQUEST_CODE = 10;

    /** Opens the stand-in pay screen, which at once reports pay_result "cancel" to the caller. */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return PLUGIN_VALID;
    }
}
