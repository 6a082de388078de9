/*
 * Serializable member summary with an avatar, a nickname, a uid and an ownerLevel.
 */
package com.dalribex.model;

import java.io.Serializable;

public class MemberResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String avatar;
    private String nickname;
    /**
     * uid and ownerLevel are Integer, not int, so they can be null; unboxing a null one into an
     * int throws NullPointerException.
     */
    private Integer uid;
    private Integer ownerLevel;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getOwnerLevel() {
        return ownerLevel;
    }

    public void setOwnerLevel(Integer ownerLevel) {
        this.ownerLevel = ownerLevel;
    }
}
