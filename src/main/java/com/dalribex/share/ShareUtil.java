/*
 * Builds ShareSDK share parameters for one of several numeric platform ids, then sends them to a
 * named ShareSDK platform. SetData must be called before share. SetData creates the params object
 * kept in sp and picks the prompt kept in tip. share shows that prompt as a toast, looks up the
 * platform, and shares whatever sp SetData last built.
 */
package com.dalribex.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dalribex.util.ToastUtil;

public class ShareUtil {
    private Context context;
    private Platform plat = null;
    private Platform.ShareParams sp;
    /**
     * Default prompt. It stays in effect until a SetData call reaches a switch case that replaces
     * it; an id with no case keeps the prompt from the previous call.
     */
    private String tip = "请稍等，正在启用分享...";

    public ShareUtil(Context context) {
        this.context = context;
    }

    public void share(String platFormName, PlatformActionListener platformActionListener) {
        ToastUtil.showBottomtoast(context, tip);
        plat = ShareSDK.getPlatform(platFormName);
        // The listener is attached before the share starts, so the result callbacks reach the
        // caller.
        plat.setPlatformActionListener(platformActionListener);
        plat.share(sp);
    }

    public void SetData(boolean isDetailA,int platId, String msg, String address, String title, String imgUrl) {
        sp = new Platform.ShareParams();
        // Text depends on id and mode. Id 5 in detail mode sends title+msg+address. Id 5 otherwise
        // ends with title+address, because the later setText overwrites msg. Every other id sends
        // msg alone. For example, with title "A", msg "B" and address "C", id 5 gives "ABC" in
        // detail mode and "AC" otherwise.
        if(platId==5&&isDetailA)
            sp.setText(title+msg+address);
        else {
            sp.setText(msg);
            if(platId==5)
                sp.setText(title+address);

             if(platId==0)
                sp.setTitle(title);
            else {
                sp.setTitle(title);
            }
        }
        // Id 5 gets no image URL; every other id sends imgUrl.
        if (platId != 5) {
            sp.setImageUrl(imgUrl);
        }
        // The two switches map ids differently. Without detail mode, ids 0 and 3 share a web page
        // at address and id 4 puts address in the title link. In detail mode, ids 0 and 1 share a
        // web page and id 3 uses the title link. Ids 2 and 5 behave the same in both.
        if (!isDetailA) {
            switch (platId) {
                case 0://微信
                    tip = "请稍等，正在启用微信分享...";
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl(address);
                    break;
                case 3:
                    tip = "请稍等，正在启用微信分享...";
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl(address);
                    break;
                case 4:
                    tip = "请稍等，正在启用QQ好友分享...";
                    sp.setTitleUrl(address);
                    break;
                case 2:
                    tip = "请稍等，正在启用QQ空间...";
                    sp.setTitleUrl(address);
                    sp.setSite("宝驾租车");
                    sp.setSiteUrl("siteUrl");
                    break;
                case 5:
                    tip = "请稍等，正在启用短信分享...";
                    sp.setAddress("");
                    break;

            }
        }
        else {
            switch (platId) {
                case 0:
                    tip = "请稍等，正在启用微信分享...";
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl(address);
                    sp.setTitle(title);
                    break;
                case 1:
                    tip = "请稍等，正在启用微信分享...";
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setUrl(address);
                    break;
                case 2:
                    tip = "请稍等，正在启用QQ空间...";
                    sp.setTitleUrl(address);
                    sp.setSite("宝驾租车");
                    sp.setSiteUrl("siteUrl");
                    break;
                case 3:
                    tip = "请稍等，正在启用QQ好友分享...";
                    sp.setTitleUrl(address);
                    break;
                case 5:
                    tip = "请稍等，正在启用短信分享...";
                    sp.setAddress("");
                    break;
            }
        }
    }
}
