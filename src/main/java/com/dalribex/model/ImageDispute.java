/*
 * Pairs an image path with a pid string, both null until set.
 */
package com.dalribex.model;

public class ImageDispute {
    private String imagePath;
    private String pid;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
