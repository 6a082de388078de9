// Stand-in for the android.volley fork's toolbox.StringRequest (replacement in stubs/, see README).
package android.volley.toolbox;

import android.volley.NetworkResponse;
import android.volley.Request;
import android.volley.Response;
import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;

import java.io.UnsupportedEncodingException;

/** A request whose reply is text (charset from the reply, else UTF-8). */
public class StringRequest extends Request<String> {
    private final Listener<String> listener;

    public StringRequest(int method, String url, Listener<String> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Listener<String> listener, ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text);
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
