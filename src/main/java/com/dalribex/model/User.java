/*
 * Keeps the signed-in user's state in memory and mirrors part of it in the private
 * SharedPreferences file "User". The constructor loads the persisted values, passes the stored
 * uid, session_id and session_key through CodeUtil.Decode, and derives isLogin from them. Setters
 * of persisted fields update the field and commit the matching key at once, while city, cityId,
 * userName, age, sex, email, createTime and userPhone live only in memory and start unset in each
 * new User. clearLogin undoes a login by resetting the session fields and removing their keys.
 */
package com.dalribex.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalribex.BJApplication;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.CodeUtil;

/**
 * 用户类
 */
public class User {

    private String city;
    private String cityId = "";
    private String uid = "";
    private String ifLogin = "";
    private boolean isLogin;
    private String userName;
    private String pushUserId;//推送设备ID
    public String nickName;
    private int age;
    public String sex;
    private String email;
    private String photoUrl;
    private String createTime;
    private boolean isNewMessage;
    private boolean isAlarm;
    private boolean isVibration;
    private boolean isRemindMessage;
    private boolean isFirstRun;
    private boolean isFirstLoad;

    private int background;
    private String loginIp;
    private int backgroundId;
    private String user_token = "";
    private String session_id = "";
    private String session_key = "";

    /**
     * Obtained once in the constructor and reused by every persisting setter; each setter calls
     * commit for its own key, so writes reach storage one key at a time on the calling thread.
     */
    private SharedPreferences.Editor editor;

    private String userPhone;//联系方式
    private boolean update;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
        editor.putBoolean("update", update);
        editor.commit();
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
        editor.putInt("backgroundId", backgroundId);
        editor.commit();
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
        editor.putString("loginIp", loginIp);
        editor.commit();
    }

    public void setNewMessage(boolean isNewMessage) {
        this.isNewMessage = isNewMessage;
        editor.putBoolean("isNewMessage", isNewMessage);
        editor.commit();
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean isAlarm) {
        this.isAlarm = isAlarm;
        editor.putBoolean("isAlarm", isAlarm);
        editor.commit();
    }

    public boolean isVibration() {
        return isVibration;
    }

    public void setVibration(boolean isVibration) {
        this.isVibration = isVibration;
        editor.putBoolean("isVibration", isVibration);
        editor.commit();
    }

    public boolean isRemindMessage() {
        return isRemindMessage;
    }

    public void setRemindMessage(boolean isRemindMessage) {
        this.isRemindMessage = isRemindMessage;
        editor.putBoolean("isRemindMessage", isRemindMessage);
        editor.commit();
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
        editor.putInt("background", background);
        editor.commit();
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
        editor.putString("user_token", user_token);
        editor.commit();
    }

    /**
     * 清除登录信息
     */
    public void clearLogin() {
        // Resets the in-memory login fields and removes the same keys, so a later constructor
        // finds them empty and leaves isLogin false; nickName is removed too, while photoUrl,
        // loginIp, pushUserId and the preference flags stay stored. The call on BJApplication's
        // preference helper runs only after the commit.
        uid = "";
        ifLogin = "";
        isLogin = false;
        session_key = "";
        session_id = "";
        user_token = "";
        nickName = "";
        editor.remove("nickName");
        editor.remove("session_key");
        editor.remove("session_id");
        editor.remove("uid");
        editor.remove("ifLogin");
        editor.remove("user_token");
        editor.commit();
        BJApplication.getPerferenceUtil().removeFixKey();
    }

    public User(Application application) {
        try {
            // MODE_PRIVATE limits the file to this app; the editor comes from the same preferences
            // object, so setters write back to the file read here.
            SharedPreferences pre = application.getSharedPreferences("User", Context.MODE_PRIVATE);
            editor = pre.edit();
            isLogin = false;
            // Decode runs only when the stored uid is non-empty, so an absent key leaves uid as
            // the default "".
            uid = pre.getString("uid", "");
            if (!StringUtil.isEmpty(uid)) {
                uid = CodeUtil.Decode(uid);
            }
            ifLogin = pre.getString("ifLogin", "");
            session_key = pre.getString("session_key", "");
            session_id = pre.getString("session_id", "");
            // user_token is read back as stored, without Decode, matching setUser_token which also
            // stores its argument unchanged.
            user_token = pre.getString("user_token", "");
            // Login is inferred, not read as a flag: isLogin becomes true only when session_key,
            // session_id, the decoded uid and ifLogin are all non-empty. For example, with the two
            // session values and uid stored but ifLogin empty, the session values are still
            // decoded yet isLogin stays false.
            if (!StringUtil.isEmpty(session_key) && !StringUtil.isEmpty(session_id)) {
                session_key = CodeUtil.Decode(session_key);
                session_id = CodeUtil.Decode(session_id);
                if (!StringUtil.isEmpty(uid) && !StringUtil.isEmpty(ifLogin)) {
                    isLogin = true;
                }
            }

            photoUrl = pre.getString("photoUrl", "");
            nickName = pre.getString("nickName", "");
            loginIp = pre.getString("loginIp", "");
            background = pre.getInt("background", 0);
            backgroundId = pre.getInt("backgroundId", 0);
            isNewMessage = pre.getBoolean("isNewMessage", false);
            isAlarm = pre.getBoolean("isAlarm", false);
            isVibration = pre.getBoolean("isVibration", false);
            isRemindMessage = pre.getBoolean("isRemindMessage", false);
            // isFirstRun and isFirstLoad default to true when their keys are absent, so without
            // saved values both read true; the other flags default to false and the ints to 0.
            isFirstRun = pre.getBoolean("isFirstRun", true);
            isFirstLoad = pre.getBoolean("isFirstLoad", true);
            update = pre.getBoolean("update", false);
        } catch (Exception ex) {
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Changes only memory; the next User built from preferences recomputes isLogin from the stored
     * values.
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isFirstRun() {
        return isFirstRun;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
        editor.putBoolean("isFirstLoad", isFirstLoad);
        editor.commit();
    }

    public void setFirstRun(boolean isFirstRun) {
        this.isFirstRun = isFirstRun;
        editor.putBoolean("isFirstRun", isFirstRun);
        editor.commit();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPushUserId() {
        return pushUserId;
    }

    public void setPushUserId(String pushUserId) {
        // Stored under "pushUserId", but the constructor reads no such key, so a new User starts
        // with pushUserId null.
        this.pushUserId = pushUserId;
        editor.putString("pushUserId", pushUserId);
        editor.commit();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        editor.putString("nickName", nickName);
        editor.commit();
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        editor.putString("photoUrl", photoUrl);
        editor.commit();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        // Keeps the decoded value in memory but writes the argument as given, so the preference
        // holds the undecoded form that the constructor decodes again on load.
        this.uid = CodeUtil.Decode(uid);
        editor.putString("uid", uid);
        editor.commit();
    }

    public String getIfLogin() {
        return ifLogin;
    }

    public void setIfLogin(String ifLogin) {
        this.ifLogin = ifLogin;
        editor.putString("ifLogin", ifLogin);
        editor.commit();
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        // Same split as setUid: memory gets the decoded session_id, the file keeps the argument,
        // and the constructor decodes it on the next load.
        this.session_id = CodeUtil.Decode(session_id);
        editor.putString("session_id", session_id);
        editor.commit();
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        // Same split again for session_key, which the constructor decodes only when session_id is
        // also non-empty.
        this.session_key = CodeUtil.Decode(session_key);
        editor.putString("session_key", session_key);
        editor.commit();
    }

    /**
     * Lists every field, including the decoded uid, session_id and session_key, the token and the
     * editor reference.
     */
    @Override
    public String toString() {
        return "User [city=" + city + ", cityId=" + cityId + ", uid=" + uid
                + ", ifLogin=" + ifLogin + ", isLogin=" + isLogin
                + ", userName=" + userName + ", pushUserId=" + pushUserId
                + ", nickName=" + nickName + ", age=" + age + ", sex=" + sex
                + ", email=" + email + ", photoUrl=" + photoUrl
                + ", createTime=" + createTime + ", isNewMessage="
                + isNewMessage + ", isAlarm=" + isAlarm + ", isVibration="
                + isVibration + ", isRemindMessage=" + isRemindMessage
                + ", isFirstRun=" + isFirstRun + ", isFirstLoad=" + isFirstLoad
                + ", background=" + background + ", loginIp=" + loginIp + ", backgroundId=" + backgroundId + ", editor="
                + editor + ", userPhone=" + userPhone + ", update=" + update + ", user_token=" + user_token
                + ", session_id=" + session_id + ", session_key=" + session_key + "]";
    }


}
