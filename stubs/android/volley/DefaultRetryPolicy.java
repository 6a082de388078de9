// Stand-in for the android.volley fork's DefaultRetryPolicy (replacement in stubs/, see README).
package android.volley;

public class DefaultRetryPolicy implements RetryPolicy {
    private final int timeoutMs;
    private final int maxRetries;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return maxRetries;
    }
}
