// Stand-in for the AMap positioning service (com.amap.api:location), which needs AMap's servers: a fix
// (an android.location.Location) with AMap's error code and the address parts the app reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_GPS;
    private String address = "", city = "", district = "", street = "", streetNum = "", poiName = "";

    public AMapLocation(Location fix) {
        super(fix);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    void setAddress(String address, String city, String district, String street, String streetNum, String poiName) {
        this.address = address;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
        this.poiName = poiName;
    }
}
