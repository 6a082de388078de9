// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
    /** The platform accounts, kept where ShareSdkPatch looks for them (field a, then n.c). */
    private static n a = new n();
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public ShareSDK() {
    }

    /**
     * Does nothing here, unlike ShareSDK, which initialises on this call.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = new Platform(name);
            PLATFORMS.put(name, p);
        }
        return p;
    }
}
