package com.dalribex.activity;

import com.dalribex.BJApplication;
import com.dalribex.my.AccountBackend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

/**
 * The backend stand-in for the tests of screens that need a signed-in user: answers from
 * src/test/resources/activity/FOLDER. The user counts as logged in (the screens send a logged-out user
 * to the login screen).
 */
public class LoggedInBackend extends AccountBackend {

    public LoggedInBackend(String folder) {
        // The path is relative, so it resolves against the working directory; the tests must run
        // from the folder that holds src.
        super(new File("src/test/resources/activity/" + folder));
    }

    @Override
    protected void before() throws Throwable {
        super.before();
        // Set after super.before(), so the flag is true when each test starts. It stays true
        // unless a test clears it, as QuickLoginTest does.
        BJApplication.getMYIntance().isLogin = true;
    }

    /** Whether a request to PATH has come in so far (no waiting). */
    public boolean sent(String path) {
        return find(null, path) != null;
    }

    /** The last request to PATH that sends a file under FIELD (an upload), waiting up to 15 s for it; null if none. */
    public BackendServer.Recorded upload(final String path, final String field) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findUpload(path, field) != null;
            }
        });
        // Searched again rather than kept from the wait, so an upload that came in meanwhile is
        // the one returned; null if none came.
        return findUpload(path, field);
    }

    /** The requests to PATH that send a file under FIELD (uploads), in the order they came. */
    public List<BackendServer.Recorded> uploads(String path, String field) {
        List<BackendServer.Recorded> uploads = new ArrayList<BackendServer.Recorded>();
        for (BackendServer.Recorded r : server.requests()) {
            String sent = r.form.get(field);
            // Only a value starting with "file:" counts as an upload, so a plain value under the
            // same field is skipped.
            if (r.path.equals(path) && sent != null && sent.startsWith("file:")) {
                uploads.add(r);
            }
        }
        return uploads;
    }

    private BackendServer.Recorded findUpload(String path, String field) {
        List<BackendServer.Recorded> uploads = uploads(path, field);
        // The latest one is returned, so a repeated upload is the one checked; an empty list gives
        // null, not an exception.
        return uploads.isEmpty() ? null : uploads.get(uploads.size() - 1);
    }
}
