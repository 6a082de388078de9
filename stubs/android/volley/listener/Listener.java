// Stand-in for the android.volley fork's listener.Listener (replacement in stubs/, see README).
package android.volley.listener;

public interface Listener<T> {
    void onResponse(T response);
}
