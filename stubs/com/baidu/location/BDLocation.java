// Stand-in for the Baidu location SDK (com.baidu.location), a device service that can't be had here.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    /**
     * These codes run 1 to 6 here. The Baidu SDK uses 61, 62, 63, 66, 161 and 167.
     */
    public static final int TypeGpsLocation = 1;
    public static final int TypeCriteriaException = 2;
    public static final int TypeNetWorkException = 3;
    public static final int TypeOffLineLocation = 4;
    public static final int TypeNetWorkLocation = 5;
    public static final int TypeServerError = 6;

    private int locType = TypeCriteriaException;
    private String time, addrStr, locTypeDescription, countryCode, country, cityCode, city, district, street,
            locationDescribe, operators;
    private double latitude, longitude, altitude;
    private float radius, direction, speed;
    private int userIndoorState, satelliteNumber, gpsAccuracyStatus;
    private List<Poi> poiList;

    public int getLocType() { return locType; }
    public String getTime() { return time; }
    public String getAddrStr() { return addrStr; }
    public String getLocTypeDescription() { return locTypeDescription; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getCountryCode() { return countryCode; }
    public String getCountry() { return country; }
    public String getCityCode() { return cityCode; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public int getUserIndoorState() { return userIndoorState; }
    public float getDirection() { return direction; }
    public String getLocationDescribe() { return locationDescribe; }
    public List<Poi> getPoiList() { return poiList; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public double getAltitude() { return altitude; }
    public int getGpsAccuracyStatus() { return gpsAccuracyStatus; }
    /**
     * Always false here, unlike the SDK.
     */
    public boolean hasAltitude() { return false; }
    public String getOperators() { return operators; }
}
