// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here: the platform's name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
