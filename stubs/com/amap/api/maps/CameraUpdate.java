// Stand-in for the AMap 2D/3D map SDK (plain stand-in in stubs/, see README): one change of the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, AMap map);
}
