/*
 * Persists the list of installed skins and the current skin name as one JSON string in the
 * "dynamicresource" SharedPreferences file, using Gson. Every read parses the stored string again,
 * so edits to returned objects are not saved; only storeCurSkin writes. Skins are matched by
 * skinName, which DynamicResourceManager sets to either "default" or a download URL.
 */
package com.dalribex.sdk.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ResourceInfoStorge {

    /**
     * Created on the first getInstance call; contexts passed later are ignored.
     */
    public static ResourceInfoStorge instance;
    Context ctx;
    public static String SP_Key_Resource = "dynamicresource";
    SharedPreferences prefs;
    Gson gson = new Gson();


    /**
     * Root JSON object: all known skins plus the current one's name; lookups use curSkinName, not
     * each entry's isCurrent flag.
     */
    class _SkinInfo {
        public ArrayList<SkinPkgInfo> plist;
        public String curSkinName;

        public _SkinInfo() {
            plist = new ArrayList<SkinPkgInfo>();
            curSkinName = "";
        }
    }

    class SkinPkgInfo {
        public String skinName;
        public String skinAliasName;
        public String resFilePath;

        public String resFileName;
        /**
         * storeCurSkin sets this to 1 for every entry it writes.
         */
        public int status;
        public boolean isCurrent;
        /**
         * Dex output directory for this skin, stored without a trailing separator.
         */
        public String optfileDir;

        public int versionCode; //版本号

        public SkinPkgInfo() {
            skinName = "";
            skinAliasName = "";
            resFilePath = "";
            resFileName = "";
            isCurrent = false;
            optfileDir = "";
            versionCode = 0;
        }
    }

    private ResourceInfoStorge(Context ctx) {
        prefs = ctx.getSharedPreferences(SP_Key_Resource, Context.MODE_PRIVATE);

    }

    public static ResourceInfoStorge getInstance(Context ctx) {
        if (instance == null) {
            instance = new ResourceInfoStorge(ctx);
        }
        return instance;
    }

    public boolean isResInfoExists() {
        // True when the SkinInfo key holds any non-empty string.
        if (TextUtils.isEmpty(prefs.getString(PluginConstant.SPKeySkinInfo, ""))) {
            return false;
        }
        return true;
    }

    public _SkinInfo getSkinInfo() {
        // Gson returns null for an empty string, so this is null when nothing is stored.
        return gson.fromJson(prefs.getString(PluginConstant.SPKeySkinInfo, ""), _SkinInfo.class);
    }

    /**
     * Returns the first entry with this name, or null if none matches or nothing is stored.
     */
    public SkinPkgInfo getSkinPkgInfo(String skinname) {
        _SkinInfo ss = gson.fromJson(prefs.getString(PluginConstant.SPKeySkinInfo, ""), _SkinInfo.class);
        if (ss != null) {
            for (SkinPkgInfo spi : ss.plist) {
                if (spi.skinName.equals(skinname)) {
                    return spi;
                }
            }
        }

        return null;
    }

    public SkinPkgInfo getCurSkinPkgInfo() {

        // Callers check isResInfoExists first; returns null if no entry matches curSkinName.
        _SkinInfo ss = gson.fromJson(prefs.getString(PluginConstant.SPKeySkinInfo, ""), _SkinInfo.class);

        for (SkinPkgInfo spi : ss.plist) {
            if (spi.skinName.equals(ss.curSkinName)) {
                return spi;
            }
        }


        return null;
    }

    /**
     * 读取
     *
     * @param skinnaeme
     * @return 返回的是本地版本号
     */
    public int getVersionCode(String skinnaeme) {
        // Returns 0 both for a missing skin and for one stored with version 0.
        _SkinInfo ss = getSkinInfo();
        for (SkinPkgInfo spi : ss.plist) {
            if (spi.skinName.equals(skinnaeme)) {
                return spi.versionCode;
            }
        }
        return 0;
    }


    public void storeCurSkin(String skinName, String path, int versionCode, String resourceApkName, boolean isChangeCurSkin, String optfileDir) {

        // Three cases: first write, switching the current skin, or only refreshing one entry's
        // version.
        SharedPreferences.Editor editor = prefs.edit();
        Log.d("SkinLoader", "CurrentSkin-filepath-" + path);
        _SkinInfo si = new _SkinInfo();

        // First write: the list holds just this skin, marked current, with versionCode 0 whatever
        // was passed.
        if (TextUtils.isEmpty(prefs.getString(PluginConstant.SPKeySkinInfo, ""))) {//沒有存儲過
            SkinPkgInfo spi_ = new SkinPkgInfo();
            spi_.isCurrent = true;
            spi_.resFilePath = path;
            spi_.skinName = skinName;
            spi_.optfileDir = optfileDir;
            spi_.resFileName = resourceApkName;
            spi_.status = 1;
            spi_.versionCode = 0;
            si.plist.add(spi_);
            si.curSkinName = skinName;

        } else {//存储过
            si = gson.fromJson(prefs.getString(PluginConstant.SPKeySkinInfo, ""), _SkinInfo.class);
            if (isChangeCurSkin) {//是要切换皮肤
                si.curSkinName = skinName;
            } else {

                // Version-only update: curSkinName and every other field stay, and nothing is
                // added when the name is unknown.
                for (SkinPkgInfo spi__ : si.plist) {
                    if (spi__.skinName.equals(skinName)) {
                        spi__.versionCode = versionCode;
                        break;
                    }
                }
                editor.putString(PluginConstant.SPKeySkinInfo, gson.toJson(si));
                editor.commit();
                return;
            }

            // Set once a matching entry is overwritten; every other entry loses isCurrent.
            boolean isShooting = false;
            for (SkinPkgInfo spi_ : si.plist) {//检索所有皮包中是否有被指定
                if (spi_.skinName.equals(skinName)) {//找到
                    spi_.isCurrent = true;
                    spi_.versionCode = versionCode;
                    spi_.optfileDir = optfileDir;
                    spi_.status = 1;
                    spi_.resFilePath = path;
                    spi_.resFileName = resourceApkName;
                    isShooting = true;
                } else {
                    spi_.isCurrent = false;
                }
            }

            // An unknown name is appended as a new current entry, e.g. a downloaded skin's URL on
            // its first changeSkin.
            if (!isShooting) {
                SkinPkgInfo spi_ = new SkinPkgInfo();
                spi_.isCurrent = true;
                spi_.resFilePath = path;
                spi_.skinName = skinName;
                spi_.optfileDir = optfileDir;
                spi_.resFileName = resourceApkName;
                spi_.status = 1;
                spi_.versionCode = versionCode;
                si.plist.add(spi_);
            }


        }


        // The whole JSON list is replaced on each write, and commit saves it synchronously.
        editor.putString(PluginConstant.SPKeySkinInfo, gson.toJson(si));
        editor.commit();


    }
}
