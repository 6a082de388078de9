// Stand-in for ShareSDK (plain stand-in in stubs/, see README): no sharing service here: sharing reports cancelled and sign-in reports failed, through the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private PlatformActionListener listener;
    private boolean sso;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is stored but never read here, so it changes nothing, whereas ShareSDK uses it to
     * turn off authorizing through the platform's own client app.
     */
    public void SSOSetting(boolean disable) {
        sso = disable;
    }

    /**
     * Ignores the params and always reports onCancel with ACTION_SHARE, to the listener set at
     * call time, where ShareSDK performs the share and reports onComplete or onError.
     */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onCancel(Platform.this, ACTION_SHARE);
                }
            }
        });
    }

    /**
     * Always reports onError with ACTION_USER_INFOR, where ShareSDK would authorize and deliver
     * the account's profile through onComplete.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException(name + " sign-in is not available here"));
                }
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String site;
        private String siteUrl;
        private String address;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
