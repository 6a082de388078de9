/*
 * Builds ShareSDK share parameters and sends them to a platform chosen by name. SetData or
 * setShareData must run before share, because share passes the sp they build. Each of them may
 * also set tip, the waiting message that share toasts first; if they do not, tip keeps its last or
 * default text. SetData picks the text, title, image and URL from the thumb code and the isDetailA
 * flag, while setShareData branches on each platform's NAME constant.
 */
package com.dalribex.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtil {

    private Platform plat = null;
    private String tip = "请稍等，正在启用分享...";
    private Platform.ShareParams sp;
    private Context context;
    public ShareUtil(Context context) {
        this.context = context;
    }

    /**
     * The platform is looked up by name on every call, and the listener passed in receives the
     * share outcome. sp is null if neither setter has run.
     */
    public void share(String platFormName,PlatformActionListener onListener) {
        ToastUtil.showBottomtoast(context, tip);
        plat = ShareSDK.getPlatform(platFormName);
        plat.setPlatformActionListener(onListener);
        plat.share(sp);
    }

    public void SetData(boolean isDetailA, int thumb, String shareString,
                        String sina, String title, String shareImg) {
         // Each call replaces the parameters entirely, so nothing set by an earlier SetData or
         // setShareData carries over.
         sp = new Platform.ShareParams();
        // For example, thumb 5 with isDetailA true gives the text title + shareString + sina,
        // while thumb 5 with isDetailA false gives title + sina, overwriting the shareString set
        // just before.
        if (thumb == 5 && isDetailA) {
            sp.setText(title
                    + shareString + sina);
        } else {

            sp.setText(shareString);
            if (thumb == 5) {
                sp.setText(title + sina);
            }
            if (thumb == 0) {
                sp.setTitle(title);
            } else {
                sp.setTitle(title);
            }

        }

        // Every thumb value except 5 gets shareImg as the image URL.
        if (thumb != 5) {

            sp.setImageUrl(shareImg);
        }

        // In both switches a thumb value with no matching case keeps the previous tip and only the
        // fields set above. The two switches map values differently: here 0 and 3 both get the
        // web-page setup, while in the isDetailA switch 3 sets only a title URL.
        if (!isDetailA) {
            switch (thumb) {
                case 0:
                case 3:
                    tip = "请稍等，正在启用微信分享...";
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl(sina);

                    break;
                case 5:
                    tip = "请稍等，正在启用短信分享...";
                    sp.setAddress("");
                    break;
                case 2:
                    tip = "请稍等，正在启用QQ空间...";

                    sp.setTitleUrl(sina);
                    sp.setSite("宝驾出行");
                    sp.setSiteUrl("siteUrl");

                    break;
                case 4:
                    tip = "请稍等，正在启用QQ好友分享...";
                    sp.setTitleUrl(sina);
                    break;

            }
        } else {
            switch (thumb) {
                case 1:
                    tip = "请稍等，正在启用微信分享...";
                    sp.setShareType(Platform.SHARE_WEBPAGE);

                    sp.setUrl(sina);

                    break;
                case 0:
                    tip = "请稍等，正在启用微信分享...";
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl(sina);
                    sp.setTitle(title);

                    break;
                case 5:
                    tip = "请稍等，正在启用短信分享...";
                    sp.setAddress("");
                    break;
                case 2:
                    tip = "请稍等，正在启用QQ空间...";

                    sp.setTitleUrl(sina);
                    sp.setSite("宝驾出行");
                    sp.setSiteUrl("siteUrl");

                    break;

                case 3:
                    tip = "请稍等，正在启用QQ好友分享...";
                    sp.setTitleUrl(sina);
                    break;

            }
        }

    }
    public void setShareData(String platform,String desc,String url,String title,String imgurl){
        // Title and text are set for every platform; a name that matches no branch adds nothing
        // else and leaves tip unchanged.
        sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(desc);
        if(Wechat.NAME.equals(platform)){
            tip = "请稍等，正在启用微信分享...";
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setImageUrl(imgurl);
            sp.setUrl(url);

        }else if(SinaWeibo.NAME.equals(platform)){
            // 微博只使用标题和文本
        }else if(WechatMoments.NAME.equals(platform)){
            tip = "请稍等，正在启用微信分享...";
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setImageUrl(imgurl);
            sp.setUrl(url);

        }
        else if(QQ.NAME.equals(platform)){
            tip = "请稍等，正在启用QQ好友分享...";
            sp.setImageUrl(imgurl);
            sp.setTitleUrl(url);
        }else if(ShortMessage.NAME.equals(platform)){
            tip = "请稍等，正在启用短信分享...";
            sp.setAddress("");
            // Replaces desc, set above, with the title followed directly by the URL.
            sp.setText(title + url);
        }else if(QZone.NAME.equals(platform)){
            tip = "请稍等，正在启用QQ空间分享...";
            sp.setTitleUrl(url);
            sp.setImageUrl(imgurl);
            sp.setSite("宝驾出行");
            sp.setSiteUrl("siteUrl");

        }


    }

}
