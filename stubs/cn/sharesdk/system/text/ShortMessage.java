// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here: the platform's name.
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
