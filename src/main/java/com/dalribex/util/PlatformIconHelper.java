/*
 * Builds the local file name and full storage path for a platform icon image.
 */
package com.dalribex.util;

import com.dalribex.BJApplication;
import com.dalribex.config.Constants;

import java.io.File;

public class PlatformIconHelper {
    
    public static String getIconLocalName(int clienttype, int platformid){
        // For example, clienttype 2 and platformid 7 give "2_7.jpg".
        return clienttype+"_"+platformid+".jpg";
    }
    
    public static String getIconFullPath(int clienttype, int platformid){
        String rootpath = BJApplication.getInstance().getSdMainDir()+ Constants.Common_Pics + Constants.Platform_Pics+ File.separator;
        return rootpath + PlatformIconHelper.getIconLocalName(clienttype, platformid);
    }
}
