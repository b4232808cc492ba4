/*
 * Geolocation states with fixed int codes, from 0 for NONE to 4 for a failed location read;
 * callers must keep these numbers unchanged.
 */
package org.cocos2dx.cpp.geolocation;

/**
 * The geolocation state handed to the native code as an int.
 */
public enum EGeoLocationStatus {
    NONE(0),
    PERMISSION_DENIED(1),
    PERMISSION_INTERRUPTED(2),
    LOCATION_RECEIVED(3),
    EXCEPTION_WHILE_GETLOCATION(4);

    private final int value;

    EGeoLocationStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
