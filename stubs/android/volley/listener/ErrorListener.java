// Stand-in for the android.volley fork's listener.ErrorListener (replacement in stubs/, see README).
package android.volley.listener;

import android.volley.VolleyError;

public interface ErrorListener {
    void onErrorResponse(VolleyError error);
}
