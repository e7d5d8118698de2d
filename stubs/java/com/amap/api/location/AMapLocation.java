// Stand-in for the AMap location SDK (com.amap.api.location): a fix (error code 0) or a failure
// (error code and text), built from an android.location.Location, with the address parts of the fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode;
    private String errorInfo = "success";
    private String address = "", city = "", district = "", street = "", streetNum = "", poiName = "";

    public AMapLocation(Location fix) {
        super(fix);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Every fix reports LOCATION_TYPE_GPS here, even one taken from the network provider, while
     * the AMap SDK reports the source it actually used.
     */
    public int getLocationType() {
        return errorCode == 0 ? LOCATION_TYPE_GPS : 0;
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
