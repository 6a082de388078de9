// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here: the platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
