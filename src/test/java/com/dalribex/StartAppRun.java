package com.dalribex;

import android.app.Activity;
import android.widget.RadioButton;

import com.dalribex.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URI;

import standin.BackendServer;

/**
 * Starts the app (README, "Starting the app"): mvn -q test -Dtest=StartAppRun [-Dstart.data=DIR].
 * The stand-in backend answers on conf.info's port from DIR (default stubs/server-data). A first
 * run goes from the launcher activity to where it leads (WelcomeA), a second run to MainA, whose
 * four tabs are clicked in turn; each screen's visible texts are printed and its PNG is written
 * under target/start/. Not in the suite: surefire's default names leave it out unless asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun {
    private final File out = new File(System.getProperty("build.dir", "target"), "start");
    private int shown;

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("start.data", "stubs/server-data"));
        BackendServer server = new BackendServer(data, URI.create(Constants.INTER).getPort()).start();
        System.out.println("Backend stand-in: " + server.address() + " answering from " + data);
        try {
            AppHost host = new AppHost();
            show("first run", host.launch());
            show("first run", host.next(10000));
            show("second run", host.launch());
            Activity main = host.next(10000);
            host.run(AppHost.SETTLE);
            show("second run", main);
            for (int tab : new int[] {R.id.tab_message, R.id.tab_myinfo, R.id.tab_order}) {
                RadioButton button = (RadioButton) main.findViewById(tab);
                button.performClick();
                host.run(AppHost.SETTLE);
                show("tab " + button.getText(), main);
                Activity opened = host.next(100);
                if (opened != null) {
                    host.run(AppHost.SETTLE);
                    show("tab " + button.getText() + " opened", opened);
                }
            }
            host.close();
        } finally {
            server.stop();
        }
    }

    private void show(String step, Activity activity) throws Exception {
        if (activity == null) {
            System.out.println("== " + step + ": no screen started");
            return;
        }
        String name = activity.getClass().getSimpleName();
        File png = new File(out, ++shown + "-" + name + ".png");
        AppHost.png(activity, png);
        System.out.println("== " + name + " (" + step + ") -> " + png);
        if (AppHost.texts(activity).isEmpty()) {
            System.out.println("   (no texts)");
        }
        for (String text : AppHost.texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
