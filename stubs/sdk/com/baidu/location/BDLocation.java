/*
 * Stand-in for the Baidu location SDK (outside code that cannot be had here): one position as
 * LocationClient found it. The stand-in converts no coordinates: latitude and longitude are the
 * platform's (WGS84) values as is, whatever coordinate type the option asked for.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
