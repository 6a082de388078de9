package com.dalribex.g3;

import com.dalribex.BJApplication;
import com.dalribex.my.AccountBackend;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendServer;

/**
 * The backend stand-in for the later-generation screens' tests: answers from
 * src/test/resources/g3/FOLDER. The user counts as logged in (the screens send a logged-out user
 * to the login screen).
 */
public class G3Backend extends AccountBackend {

    public G3Backend(String folder) {
        super(new File("src/test/resources/g3/" + folder));
    }

    @Override
    protected void before() throws Throwable {
        super.before();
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
}
