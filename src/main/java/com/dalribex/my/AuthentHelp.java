/*
 * One authentication help item with a name, a description and verify_status, all text, in a bean
 * with no logic; verify_status is compared as a String, not parsed to a number.
 */
package com.dalribex.my;

public class AuthentHelp {
    private String name;
    private String desc;
    private String verify_status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }
}
