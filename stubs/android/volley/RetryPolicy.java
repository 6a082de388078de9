// Stand-in for the android.volley fork's RetryPolicy (replacement in stubs/, see README).
package android.volley;

/** How long one attempt may take and how often a request is tried again. */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();
}
