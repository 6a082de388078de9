// Stand-in for the AMap location SDK (plain stand-in in stubs/, see README): hands the point back unchanged (no datum tables here).
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    public enum CoordType {
        BAIDU, MAPBAR, MAPABC, SOSOMAP, ALIYUN, GOOGLE, GPS
    }

    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    /**
     * The type is ignored here; AMap converts from it.
     */
    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    public DPoint convert() {
        return point;
    }
}
