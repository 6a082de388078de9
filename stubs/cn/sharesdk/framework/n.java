// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here: the holder of the platform accounts.
package cn.sharesdk.framework;

import java.util.HashMap;

public class n {
    private HashMap<String, HashMap<String, String>> c = new HashMap<String, HashMap<String, String>>();
}
