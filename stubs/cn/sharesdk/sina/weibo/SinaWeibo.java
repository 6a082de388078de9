// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here: the platform's name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
