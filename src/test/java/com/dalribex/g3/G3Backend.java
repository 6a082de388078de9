package com.dalribex.g3;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.dalribex.BJApplication;
import com.dalribex.config.Constants;
import com.dalribex.sdk.config.AppConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

/**
 * The backend stand-in for the later-generation screens' tests: answers from
 * src/test/resources/g3/FOLDER on a free port of this machine, which the app is pointed at. The
 * user counts as logged in (the screens send a logged-in user to the login screen).
 */
public class G3Backend extends ExternalResource {
    private final String folder;
    private BackendServer server;

    public G3Backend(String folder) {
        this.folder = folder;
    }

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(new File("src/test/resources/g3/" + folder), 0).start();
        Constants.setServer(server.address());
        AppConfig.RootUrl = Constants.JAVA_INTER;
        BJApplication.getMYIntance().isLogin = true;
        // A phone always has this app's task running; the screens ask for it when they open.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "com.dalribex.StartA");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The last request to PATH (e.g. "/User/quickLogin"), waiting up to 15 s for it; null if none. */
    public BackendServer.Recorded request(final String path) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(path) != null;
            }
        });
        return find(path);
    }

    /** Whether a request to PATH has come in so far (no waiting). */
    public boolean sent(String path) {
        return find(path) != null;
    }

    /** The last request to PATH that sends a file under FIELD (an upload), waiting up to 15 s for it; null if none. */
    public BackendServer.Recorded upload(final String path, final String field) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findUpload(path, field) != null;
            }
        });
        return findUpload(path, field);
    }

    private BackendServer.Recorded findUpload(String path, String field) {
        List<BackendServer.Recorded> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            String sent = all.get(i).form.get(field);
            if (all.get(i).path.equals(path) && sent != null && sent.startsWith("file:")) {
                return all.get(i);
            }
        }
        return null;
    }

    private BackendServer.Recorded find(String path) {
        List<BackendServer.Recorded> all = server.requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds or 15 s pass (the HTTP answers on a worker thread). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call() || System.currentTimeMillis() > end) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
