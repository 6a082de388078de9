package com.dalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalribex.car.MainF;
import com.dalribex.config.Constants;
import com.dalribex.member.LoginA;
import com.dalribex.my.MessageF;
import com.dalribex.my.NewMainF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.BackendServer;

/**
 * The start, as StartAppRun walks it: the launcher activity (StartA, its signature check on) asks
 * the backend for the guide and leads to WelcomeA on a first run and to MainA after, whose tabs
 * show their fragments. Replies come from src/test/resources/start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(new File("src/test/resources/start"), 0).start();
        Constants.INTER = server.address();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherLeadsToWelcomeOnFirstRunThenToMainAndItsTabs() throws Exception {
        AppHost host = new AppHost();
        Activity start = host.launch();
        assertTrue(start instanceof StartA);
        // The check fails with this build's signature: StartA closes itself, the rest of onCreate runs.
        assertTrue(start.isFinishing());

        Activity welcome = host.next(10000);
        assertTrue(welcome instanceof WelcomeA);
        BackendServer.Recorded guide = server.requests().get(0);
        assertEquals("/system/guide", guide.path);
        assertEquals("xhdpi", guide.query.get("type"));
        assertEquals("4000000001", Constants.Phone);
        // The reply lists no guide images: the bundled three are shown.
        assertEquals(3, ((ViewGroup) welcome.findViewById(R.id.ScrollLayout)).getChildCount());

        host.launch();
        MainA main = (MainA) host.next(10000);
        host.run(AppHost.SETTLE);
        assertTrue(shown(main) instanceof MainF);
        main.findViewById(R.id.tab_message).performClick();
        host.run(AppHost.SETTLE);
        assertTrue(shown(main) instanceof MessageF);
        main.findViewById(R.id.tab_myinfo).performClick();
        host.run(AppHost.SETTLE);
        assertTrue(shown(main) instanceof NewMainF);
        // Orders need a signed-in user: the tab opens the login screen.
        main.findViewById(R.id.tab_order).performClick();
        assertTrue(host.next(500) instanceof LoginA);
        host.close();
    }

    private static Object shown(MainA main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_allfragment);
    }
}
