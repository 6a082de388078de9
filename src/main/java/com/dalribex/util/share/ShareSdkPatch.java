/*
 * Merges caller-supplied account entries, each a string key mapped to an inner string map, into
 * the HashMap held in field c of the n value found in field a of a new ShareSDK object. All of
 * these fields are reached by reflection. Keys also present in newAccounts are replaced, and all
 * other entries are left as they were.
 */
package com.dalribex.util.share;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.n;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShareSdkPatch
{
    // Replaces entries in ShareSDK's internal account map via reflection
    public static void setShareAccount(HashMap<String, HashMap<String, String>> newAccounts){
        Field sharesdkField = null;
        try {
            sharesdkField = ShareSDK.class.getDeclaredField("a");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // setAccessible(true) turns off Java access checks, so the field can be read whatever its
        // visibility.
        sharesdkField.setAccessible(true);
        n sharesdk = null;
        try {
            sharesdk = (n) sharesdkField.get(new ShareSDK());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field accountField = null;
        try {
            accountField = n.class.getDeclaredField("c");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        accountField.setAccessible(true);
        HashMap<String, HashMap<String, String>> account = null;
        try {
            account = (HashMap<String, HashMap<String, String>>) accountField.get(sharesdk);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A key found in both maps has its old inner map replaced whole, not merged: old {A, B}
        // plus new {B} keeps A and takes B from newAccounts.
        Iterator<Map.Entry<String, HashMap<String, String>>> newiter = newAccounts.entrySet().iterator();
        while (newiter.hasNext())
        {
            Map.Entry<String, HashMap<String, String>> entry = newiter.next();
            String key = entry.getKey();
            if(account.containsKey(key)){
                account.remove(key);
            }
        }
        account.putAll(newAccounts);
        try {
            accountField.set(sharesdk, account);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
