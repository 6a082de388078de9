// Stand-in for the android.volley fork's toolbox.Volley (replacement in stubs/, see README).
package android.volley.toolbox;

import android.content.Context;
import android.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
