package org.cocos2dx.cpp.geolocation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import b.f.e.a_2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.cpp.AppActivity;

/**
 * Singleton that requests the coarse location permission and fetches the device's last known location.
 */
public class GeoLocationProvider {
    private static final String TAG = GeoLocationProvider.class.getSimpleName();

    /**
     * Code used in requesting runtime permissions.
     */
    public static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static GeoLocationProvider single_instance = null;
    /**
     * null until a fetch succeeds. The getters return -200.0 while it is null.
     */
    protected Location mLastLocation;
    /**
     * NONE before any request. Set by the permission callback and by fetch results.
     */
    EGeoLocationStatus status = EGeoLocationStatus.NONE;
    private AppActivity myactivity = null;
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * This private constructor restricts instancing and makes this for static use only.
     */
    private GeoLocationProvider() {

    }

    // static method to create instance of Singleton class
    public static GeoLocationProvider getInstance() {
        if (single_instance == null) {
            single_instance = new GeoLocationProvider();
        }
        return single_instance;
    }

    /**
     * Provides a simple way of getting a device's location and is well suited for
     * applications that do not require a fine-grained location and that do not need location
     * updates. Gets the best and most recent location currently available, which may be null
     * in rare cases when a location is not available.
     */
    private void getLastLocation() {
        // init must have run first, since it sets both the client and the activity used here.
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(myactivity, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        // A successful task with a null result is treated the same as a failure.
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            status = EGeoLocationStatus.LOCATION_RECEIVED;
                        } else {
                            status = EGeoLocationStatus.EXCEPTION_WHILE_GETLOCATION;
                            Log.w(TAG, "getLastLocation:exception", task.getException());
                        }
                    }
                });
    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean hasPermission() {
        return a_2.a(myactivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /*
     * Request permission manually.
     */
    private void requestPermissions() {
        Log.i(TAG, "Requesting permission");
        androidx.core.app.a_2.a(myactivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    public void checkAndReceiveLocation(boolean requestPermission) {
        if (hasPermission()) {
            // Once a fetch has failed, later calls skip fetching.
            if (status != EGeoLocationStatus.EXCEPTION_WHILE_GETLOCATION)
                getLastLocation();
        } else if (requestPermission &&
                (status == EGeoLocationStatus.NONE || status == EGeoLocationStatus.PERMISSION_INTERRUPTED))
        {
            // Only asks when never asked or when the last prompt was interrupted. A denial is not
            // asked again from here.
            requestPermissions();
        }
    }

    public double getLatitude() {
        if (mLastLocation != null) {
            return mLastLocation.getLatitude();
        }
        // -200.0 is outside latitude (±90) and longitude (±180), so callers can tell there is no
        // fix.
        return -200.0;
    }

    public double getLongitude() {
        if (mLastLocation != null) {
            return mLastLocation.getLongitude();
        }
        return -200.0;
    }

    public EGeoLocationStatus getStatus() {
        return status;
    }

    /**
     * Initialize the geolocation provider.
     *
     * @param activity Activity for which this provider will be used.
     */
    public void init(AppActivity activity) {
        myactivity = activity;
        // Must be called before checkAndReceiveLocation or any permission callback.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(myactivity);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        // Results for other request codes are ignored.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                status = EGeoLocationStatus.PERMISSION_INTERRUPTED;
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // status is left as it was until the fetch completes.
                getLastLocation();
            } else {
                status = EGeoLocationStatus.PERMISSION_DENIED;
                // Permission denied.
            }
        }
    }
}
