// Stand-in for the AMap location SDK (plain stand-in in stubs/, see README): where the device is.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device position comes from the setting "amap.location" (Java system property) or else the
 * environment variable AMAP_LOCATION on this machine, written "lat,lng" or
 * "lat,lng,province,city,district,street". Without it, the last position that Android's
 * LocationManager knows is used; with neither, the fix carries error code 12 (no position).
 */
public final class DevicePosition {
    public static final int NO_POSITION = 12;

    private DevicePosition() {
    }

    public static AMapLocation read(Context context) {
        String setting = System.getProperty("amap.location");
        if (setting == null || setting.trim().length() == 0) {
            setting = System.getenv("AMAP_LOCATION");
        }
        AMapLocation loc = new AMapLocation("lbs");
        loc.setTime(System.currentTimeMillis());
        if (setting != null && setting.trim().length() > 0) {
            String[] p = setting.split(",");
            try {
                loc.setLatitude(Double.parseDouble(p[0].trim()));
                loc.setLongitude(Double.parseDouble(p[1].trim()));
                if (p.length >= 6) {
                    loc.setProvince(p[2].trim());
                    loc.setCity(p[3].trim());
                    loc.setDistrict(p[4].trim());
                    loc.setStreet(p[5].trim());
                }
                describe(loc);
                return loc;
            } catch (RuntimeException e) {
                // a malformed setting counts as none
            }
        }
        Location last = lastKnown(context);
        if (last != null) {
            loc.setLatitude(last.getLatitude());
            loc.setLongitude(last.getLongitude());
            describe(loc);
            return loc;
        }
        loc.setErrorCode(NO_POSITION);
        return loc;
    }

    private static void describe(AMapLocation loc) {
        Bundle extras = new Bundle();
        extras.putString("desc", loc.getProvince() + loc.getCity() + loc.getDistrict() + loc.getStreet());
        loc.setExtras(extras);
    }

    private static Location lastKnown(Context context) {
        if (context == null) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l;
                }
            }
        } catch (RuntimeException e) {
            // no permission or no service: no position
        }
        return null;
    }
}
