package com.dalribex.sdk.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.volley.RequestParams;

import com.dalribex.config.Constants;
import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.BackendServer;

/**
 * The app's request path: RequestManager sends to Constants.INTER + path (the address that
 * conf.info's "inter" sets), the stand-in backend answers from its data folder, and the reply
 * comes back to the caller's callback on the main thread. The app's BaseApplication is the
 * application, as RequestManager's network check reads it; INTER is set to the server's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RequestManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BackendServer server;
    private BaseApplication app;

    /** Keeps what the callback was handed. */
    static class Recorder extends BaseCallback {
        String content;
        Throwable error;
        boolean failed;

        @Override
        public void onSuccess(String content) {
            this.content = content;
        }

        @Override
        public void onFailure(Throwable error, String content) {
            this.failed = true;
            this.error = error;
        }

        boolean done() {
            return content != null || failed;
        }
    }

    @Before
    public void startServer() throws Exception {
        File data = tmp.newFolder("data");
        store(data, "Car/ListRent.json", "{\"status\":\"1\",\"info\":\"ok\",\"list\":[{\"car_id\":\"7\"}]}");
        store(data, "Member/Login.json", "{\"status\":\"1\",\"info\":\"welcome\"}");
        store(data, "Member/UploadAvatar.json", "{\"status\":\"1\",\"info\":\"saved\"}");
        server = new BackendServer(data, 0).start();
        Constants.INTER = server.address();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void store(File data, String name, String json) throws Exception {
        File f = new File(data, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void await(Recorder cb) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cb.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply within 10 s", cb.done());
    }

    @Test
    public void getSendsParamsInTheQueryAndHandsTheStoredReplyBack() throws Exception {
        RequestParams params = new RequestParams();
        params.put("page", 1);
        params.put("city", "北京 东城");
        Recorder cb = new Recorder();

        RequestManager.getInstance(app).get(app, Constants.INTER + "Car/ListRent?", params, cb);
        await(cb);

        assertNull(cb.error);
        JSONObject reply = new JSONObject(cb.content);
        assertEquals("7", reply.getJSONArray("list").getJSONObject(0).getString("car_id"));
        BackendServer.Recorded r = server.requests().get(0);
        assertEquals("GET", r.method);
        assertEquals("/Car/ListRent", r.path);
        assertEquals("1", r.query.get("page"));
        assertEquals("北京 东城", r.query.get("city"));
    }

    @Test
    public void postSendsParamsAsFormFields() throws Exception {
        RequestParams params = new RequestParams();
        params.put("mobile", "13800000000");
        params.put("password", "a b");
        Recorder cb = new Recorder();

        RequestManager.getInstance(app).post(app, Constants.INTER + "Member/Login?", params, cb);
        await(cb);

        assertEquals("welcome", new JSONObject(cb.content).getString("info"));
        BackendServer.Recorded r = server.requests().get(0);
        assertEquals("POST", r.method);
        assertEquals("/Member/Login", r.path);
        assertTrue(r.query.isEmpty());
        assertEquals("13800000000", r.form.get("mobile"));
        assertEquals("a b", r.form.get("password"));
    }

    @Test
    public void putUploadsAPictureParamAsAFileAndTheRestInTheQuery() throws Exception {
        File picture = tmp.newFile("me.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] {1, 2, 3, 4, 5});
        out.close();
        RequestParams params = new RequestParams();
        params.put("uid", "42");
        params.put("picture", picture);
        Recorder cb = new Recorder();

        RequestManager.getInstance(app).put(app, Constants.INTER + "Member/UploadAvatar", params, cb);
        await(cb);

        assertEquals("saved", new JSONObject(cb.content).getString("info"));
        BackendServer.Recorded r = server.requests().get(0);
        assertEquals("/Member/UploadAvatar", r.path);
        assertEquals("42", r.query.get("uid"));
        assertEquals("file:me.jpg (5 bytes)", r.form.get("picture"));
    }

    @Test
    public void aPathWithNoStoredReplyReachesOnFailure() throws Exception {
        Recorder cb = new Recorder();

        RequestManager.getInstance(app).get(app, Constants.INTER + "No/Such?", new RequestParams(), cb);
        await(cb);

        assertTrue(cb.failed);
        assertNotNull(cb.error);
        assertEquals("/No/Such", server.requests().get(0).path);
    }
}
