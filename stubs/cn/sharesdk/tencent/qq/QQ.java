// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here: the platform's name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
