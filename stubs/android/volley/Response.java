// Stand-in for the android.volley fork's Response (replacement in stubs/, see README).
package android.volley;

/** The parsed result of a request, or the error that stopped it. */
public class Response<T> {
    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
