// Stand-in for the android.volley fork's RequestParams (replacement in stubs/, see README).
package android.volley;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put. toString() gives k=v&k=v with raw values
 * (String.valueOf; a File prints as its path), which RequestManager parses.
 */
public class RequestParams {
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    public RequestParams() {
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void remove(String key) {
        params.remove(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(String.valueOf(e.getValue()));
        }
        return sb.toString();
    }
}
