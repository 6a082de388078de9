// Stand-in for the android.volley fork's toolbox.HttpHeaderParser (replacement in stubs/, see README).
package android.volley.toolbox;

import java.util.Map;

/** Reads the charset of a reply from its Content-Type header. */
public class HttpHeaderParser {
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return defaultCharset;
    }
}
