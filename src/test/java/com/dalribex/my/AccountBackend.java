package com.dalribex.my;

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
 * The backend stand-in for the account screens' tests: answers from
 * src/test/resources/account/FOLDER, on a free port of this machine that the app is pointed at.
 */
public class AccountBackend extends ExternalResource {
    private final File data;
    protected BackendServer server;

    public AccountBackend(String folder) {
        this(new File("src/test/resources/account/" + folder));
    }

    protected AccountBackend(File data) {
        this.data = data;
    }

    /** One port for the whole run, so that addresses a screen keeps in a static field stay right. */
    private static int port;

    @Override
    protected void before() throws Throwable {
        try {
            // port starts at 0, so the first start takes any free port and later tests reuse that
            // one. If it is taken, any free port is used instead.
            server = new BackendServer(data, port).start();
        } catch (java.net.BindException e) {
            server = new BackendServer(data, 0).start();
        }
        // The port is remembered for the rest of the run.
        port = server.port();
        Constants.setServer(server.address());
        AppConfig.RootUrl = Constants.JAVA_INTER;
        // A phone always has this app's task running; some screens ask for it when they open.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // StartA is made the top activity of the only running task.
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "com.dalribex.StartA");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Override
    protected void after() {
        // The server is stopped after each test, and the next test's before starts a new one.
        server.stop();
    }

    /** The last request made to PATH (e.g. "/User/login"), waiting for it up to 15 s; null if none. */
    public BackendServer.Recorded request(String path) {
        return request(null, path);
    }

    /** The same for one method ("GET", "POST"), when a screen reads and writes at one path. */
    public BackendServer.Recorded request(final String method, final String path) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(method, path) != null;
            }
        });
        // The search runs again because waitFor returns quietly on timeout; in that case this
        // gives null.
        return find(method, path);
    }

    protected BackendServer.Recorded find(String method, String path) {
        List<BackendServer.Recorded> all = server.requests();
        // Scanning from the end returns the latest matching request.
        for (int i = all.size() - 1; i >= 0; i--) {
            // A null method matches any method.
            if (all.get(i).path.equals(path) && (method == null || all.get(i).method.equals(method))) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds or 15 s pass (the HTTP answers on a worker thread). */
    public static void waitFor(Callable<Boolean> condition) {
        // After 15 s waitFor returns without failing, so the caller's own assertion reports the
        // problem.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Idling before each check runs the callbacks the worker thread has posted.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call() || System.currentTimeMillis() > end) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the condition, becomes an assertion failure.
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper for a while so that the replies of a screen arrive. */
    public static void settle() {
        // settle waits a fixed 700 ms with no condition. Tests use it where nothing is supposed to
        // happen.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final idle.
                return;
            }
        }
        // This last idle runs anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A member who is logged in, as LoginService leaves one. */
    public static void logIn() {
        // Both the application flag and mUser are set, as the login test expects after a real
        // login.
        BJApplication.getMYIntance().isLogin = true;
        BJApplication.getInstance().mUser.setUid("1001");
        BJApplication.getInstance().mUser.setUser_token("token-1001");
        BJApplication.getInstance().mUser.setSession_id("s1");
        BJApplication.getInstance().mUser.setSession_key("k1");
        BJApplication.getInstance().mUser.setLogin(true);
    }
}
