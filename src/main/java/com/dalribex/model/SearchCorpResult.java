/*
 * Holds a corp's id, car type, name and alias name as a serializable object with a fixed serial
 * version of 1.
 */
package com.dalribex.model;

import java.io.Serializable;

public class SearchCorpResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * corpId and corpCarType are ints, so both read 0 until set and can never be null.
     */
    private int corpId;
    private int corpCarType;
    private String corpName;
    private String aliasName;

    public int getCorpId() {
        return corpId;
    }

    public void setCorpId(int corpId) {
        this.corpId = corpId;
    }

    public int getCorpCarType() {
        return corpCarType;
    }

    public void setCorpCarType(int corpCarType) {
        this.corpCarType = corpCarType;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
