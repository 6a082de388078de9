// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here: base of ShareSDK's own screens.
package cn.sharesdk.framework;

public class FakeActivity {
    public FakeActivity() {
    }
}
