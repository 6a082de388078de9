// Stand-in for the android.volley fork's toolbox.JsonObjectRequest (replacement in stubs/, see README).
package android.volley.toolbox;

import android.volley.NetworkResponse;
import android.volley.Request;
import android.volley.Response;
import android.volley.VolleyError;
import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/** Sends a JSON object as the body and parses the reply as a JSON object. */
public class JsonObjectRequest extends Request<JSONObject> {
    private final Listener<JSONObject> listener;
    private final String body;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Listener<JSONObject> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.body = jsonRequest == null ? null : jsonRequest.toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(text));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        } catch (JSONException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
