/*
 * Describes one entry by title, status, status_desc and certificate_id, all strings that stay null
 * until set and are stored without checks.
 */
package com.dalribex.model;

public class MyMemberUpgradeChild {
    private String title;
    /**
     * status is a String, not a number, so callers must compare it with equals, and a missing
     * value is null rather than 0.
     */
    private String status;
    private String status_desc;
    private String certificate_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public String getCertificate_id() {
        return certificate_id;
    }

    public void setCertificate_id(String certificate_id) {
        this.certificate_id = certificate_id;
    }
}
