// Stand-in for the android.volley fork's toolbox.MultipartRequest (replacement in stubs/, see README).
package android.volley.toolbox;

import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;

import java.io.IOException;

/** A POST whose body is a MultipartEntity; the reply is text. */
public class MultipartRequest extends StringRequest {
    private final MultipartEntity entity = new MultipartEntity();

    public MultipartRequest(String url, Listener<String> listener, ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }

    public MultipartEntity getMultiPartEntity() {
        return entity;
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType();
    }

    @Override
    public byte[] getBody() {
        try {
            return entity.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
