// Stand-in for the android.volley fork's NetworkResponse (replacement in stubs/, see README).
package android.volley;

import java.util.Map;

/** A raw HTTP reply: status, body and headers (header names looked up without regard to case). */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
