// Stand-in for the android.volley fork's toolbox.ImageRequest (replacement in stubs/, see README).
package android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.volley.NetworkResponse;
import android.volley.Request;
import android.volley.Response;
import android.volley.VolleyError;
import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;

/** GETs an image and decodes it, scaled down to fit maxWidth x maxHeight when they are above 0. */
public class ImageRequest extends Request<Bitmap> {
    private final Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;

    public ImageRequest(String url, Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config decodeConfig, ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = decodeConfig;
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = config;
        if (maxWidth > 0 || maxHeight > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while ((maxWidth > 0 && opts.outWidth / (sample * 2) >= maxWidth)
                    || (maxHeight > 0 && opts.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap == null) {
            return Response.error(new VolleyError("not an image: " + getUrl()));
        }
        return Response.success(bitmap);
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
