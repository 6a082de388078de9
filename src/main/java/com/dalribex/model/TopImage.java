package com.dalribex.model;

/**
 * An advert image (banner); redirect_type 0 opens url, 1 a banner/special offer.
 */
public class TopImage {
    private String img;
    private String url;
    private int app_channel;
    private int redirect_type;
    /**
     * MessageF compares this with its stored adverDis_upgrade value. Only a larger update_time
     * drops the cached advert image, so it must grow whenever the image changes.
     */
    private int update_time;

    /** Told when the list under the adverts is to be loaded again. */
    public interface RefreshListData {
        void onRefreshListData();
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getApp_channel() {
        return app_channel;
    }

    public void setApp_channel(int app_channel) {
        this.app_channel = app_channel;
    }

    public int getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(int redirect_type) {
        this.redirect_type = redirect_type;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }
}
