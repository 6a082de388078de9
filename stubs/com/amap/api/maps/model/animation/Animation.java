// Stand-in for the AMap map SDK (plain stand-in in stubs/, see README): a marker animation (not played here).
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration;
}
