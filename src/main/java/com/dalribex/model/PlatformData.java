/*
 * Holds platform statistics: bicycle and car fleet lists, an update time and a count. Each is
 * exposed through a plain getter and setter with no checks.
 */
package com.dalribex.model;

import java.util.List;

/**
 * 平台数据
 */
public class PlatformData {
    private List<BicycleCorps> bicycleCorps;// 车队/商户数、在租车数、车总数
    private List<CarCorps> carCorps;// 车队/商户数、在租车数、车总数
    /**
     * This is an int despite the Long in its name, so it holds at most 2,147,483,647. A timestamp
     * in seconds fits in that range; one in milliseconds does not.
     */
    private int updateTimeLong; // 更新时间
    private int count;

    public void setBicycleCorps(
            List<BicycleCorps> bicycleCorps) {
        this.bicycleCorps = bicycleCorps;
    }

    public List<BicycleCorps> getBicycleCorps() {
        return bicycleCorps;
    }

    public void setCarCorps(List<CarCorps> carCorps) {
        this.carCorps = carCorps;
    }

    public List<CarCorps> getCarCorps() {
        return carCorps;
    }

    public void setUpdateTimeLong(int updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public int getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
