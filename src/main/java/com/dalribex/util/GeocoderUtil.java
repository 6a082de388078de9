/*
 * Wraps one shared AMap GeocodeSearch that turns an address into coordinates and coordinates into
 * a formatted address, both asynchronously. getInstance must run first, because it is the only
 * place the search object is built. Query overloads without a listener install the internal
 * listener, whose callbacks store the first match or the address text in the singleton's fields
 * for the getters to read later. Overloads that take a listener send results to that listener
 * instead and leave those fields untouched. Each call replaces the listener set on the shared
 * search object.
 */
package com.dalribex.util;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 根据地址或者字符串获取经纬度
 *
 */
public class GeocoderUtil {
    private static  GeocoderUtil mGeocoder;
    private static  MyGeocoderListener mlistener;
    private static  GeocodeSearch geocoderSearch;

    private GeocodeAddress address;
    private LatLonPoint latlon;
    private GeocodeSearch.OnGeocodeSearchListener geocodeListener;
    private RegeocodeResult resultCode;
    private GeocodeResult resultGeo;
    private String Adress;
    public static GeocoderUtil getInstance(Context context){
        // Only the first call's context is used to build the search object; contexts passed on
        // later calls are ignored.
        if(null == mGeocoder){
            mGeocoder=new GeocoderUtil();
            geocoderSearch=new GeocodeSearch(context);
        }
        return mGeocoder;
    }

    private MyGeocoderListener getListener(){
        if(null == mlistener){
            mlistener=new MyGeocoderListener();
        }
        return mlistener;
    }

    /**
     * These getters return the last stored result and stay null until an internal-listener
     * callback succeeds, so reading them right after a query yields the previous value.
     */
    public LatLonPoint getLatlon() {
        return latlon;
    }

    public GeocodeSearch.OnGeocodeSearchListener getGeocodeListener() {
        return geocodeListener;
    }

    public void setGeocodeListener(GeocodeSearch.OnGeocodeSearchListener geocodeListener) {
        this.geocodeListener = geocodeListener;
    }

    public RegeocodeResult getResultCode() {
        return resultCode;
    }

    public GeocodeResult getResultGeo() {
        return resultGeo;
    }

    public GeocodeAddress getAddress() {
        return address;
    }

    public String getAdress() {
        return Adress;
    }

    /**
     * 根据地址字符串获取经纬度
     * **/
    public void getLatlonListener(String query){
        // The query string is also passed as the city argument of GeocodeQuery.
        geocoderSearch.setOnGeocodeSearchListener(getListener());
        GeocodeQuery geoquery=new GeocodeQuery(query,query);
        geocoderSearch.getFromLocationNameAsyn(geoquery);
    }

    public void getLatlonListener(String query,String city){
        geocoderSearch.setOnGeocodeSearchListener(getListener());
        GeocodeQuery geoquery=new GeocodeQuery(query,city);
        geocoderSearch.getFromLocationNameAsyn(geoquery);
    }

    public void getLatlonListener(String query, GeocodeSearch.OnGeocodeSearchListener listener){
        // Uses an empty city.
        geocoderSearch.setOnGeocodeSearchListener(listener);
        GeocodeQuery geoquery=new GeocodeQuery(query,"");
        geocoderSearch.getFromLocationNameAsyn(geoquery);
    }

    public void getLatlonListener(String query,String city, GeocodeSearch.OnGeocodeSearchListener listener){
        geocoderSearch.setOnGeocodeSearchListener(listener);
        GeocodeQuery geoquery=new GeocodeQuery(query,city);
        geocoderSearch.getFromLocationNameAsyn(geoquery);
    }
    /**
     * 根据经纬度反转地址
     * **/
    public void getAddressListener(LatLonPoint latLonPoint,GeocodeSearch.OnGeocodeSearchListener listener){
        geocoderSearch.setOnGeocodeSearchListener(listener);
        // 200 is the search radius and GeocodeSearch.AMAP is the coordinate type given to the
        // reverse query.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    public void getAddressListener(LatLonPoint latLonPoint){
        geocoderSearch.setOnGeocodeSearchListener(getListener());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    private  class MyGeocoderListener implements GeocodeSearch.OnGeocodeSearchListener{
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            // A result is kept only with result code 1000 and a non-empty address list, and then
            // only the first address is stored; anything else leaves the earlier values in place.
            if(i==1000&&(geocodeResult!=null&&geocodeResult.getGeocodeAddressList()!=null&&geocodeResult.getGeocodeAddressList().size()>0)){
                address=geocodeResult.getGeocodeAddressList().get(0);
                latlon=address.getLatLonPoint();
                resultGeo=geocodeResult;
            }
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            if(i==1000&&regeocodeResult!=null){
                // If the formatted address is missing, Adress keeps its old value while resultCode
                // is still replaced; otherwise the stored text gets the suffix 附近, meaning nearby.
                if(regeocodeResult.getRegeocodeAddress()!=null&&regeocodeResult.getRegeocodeAddress().getFormatAddress()!=null){
                    Adress=regeocodeResult.getRegeocodeAddress().getFormatAddress()+"附近";
                }
                resultCode=regeocodeResult;
            }
        }
    }
}
