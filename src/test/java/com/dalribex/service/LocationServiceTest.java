package com.dalribex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalribex.BJApplication;
import com.dalribex.my.AccountBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The background location service keeps the device position and reports a move to the
 * track log; the server can switch it off.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Rule
    public AccountBackend backend = new AccountBackend("../orders/location");

    @Before
    public void setUp() {
        // static: another test's service may have been switched off by its server
        LocationService.isactivate = true;
    }

    @After
    public void tearDown() {
        // Cleared so no later test reads this location.
        System.clearProperty("amap.location");
        LocationService.isactivate = true;
    }

    @Test
    public void aMoveIsReportedAndTheServerTurnsTrackingOff() throws Exception {
        AccountBackend.logIn();
        // The property gives the fix as comma-separated latitude, longitude and place names.
        System.setProperty("amap.location", "39.9087,116.3975,北京市,北京市,东城区,长安街");
        // Flags 0, start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // The fix is stored asynchronously; an empty city means it has not arrived yet.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !"".equals(BJApplication.getPerferenceUtil().getNokeyString("city", ""));
            }
        });
        assertEquals("北京市", BJApplication.getPerferenceUtil().getNokeyString("city", ""));
        assertEquals("39.9087", BJApplication.getPerferenceUtil().getNokeyString("lat", ""));

        // The track log is sent at most every 10 s, for a move of 20 m or more.
        Thread.sleep(10100);
        // Latitude moves by 0.01°, about 1.1 km, well over the 20 m threshold.
        System.setProperty("amap.location", "39.9187,116.3975,北京市,北京市,东城区,东四");
        // Lets the service's next location callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(backend.request("/Track/log"));
        // The reply to the track log is what switches tracking off.
        AccountBackend.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !LocationService.isactivate;
            }
        });
        assertFalse(LocationService.isactivate);
        assertEquals("39.9187", BJApplication.getPerferenceUtil().getNokeyString("lat", ""));

        // Destroying the service sends /Track/quit.
        service.destroy();
        assertNotNull(backend.request("/Track/quit"));
    }
}
