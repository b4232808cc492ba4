/*
 * Robolectric tests that launch AppActivity and follow its services through PlatformUtilities: the
 * lifecycle, the consent answer, the geolocation status for each permission answer, and the stored
 * push token. Each test starts with the consent and geolocation singletons cleared, so the
 * activity's onCreate builds them afresh and no state carries over from an earlier test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.cocos2dx.cpp.geolocation.GeoLocationProvider;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The start, and the services that AppActivity wires: consent, geolocation and push token. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String[] COARSE = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        // Clearing these static fields by reflection makes getInstance build new objects bound to
        // this test's activity.
        ReflectionHelpers.setStaticField(GoogleConsent.class, "single_instance", null);
        ReflectionHelpers.setStaticField(GeoLocationProvider.class, "single_instance", null);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void launchWiresServicesThroughLifecycle() {
        assertSame(activity, Cocos2dxActivity.getContext());
        // Already 1, since the consent answer posted during onCreate has run by the time setup
        // returns.
        assertEquals(1, PlatformUtilities.isGDPRUser());
        controller.destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void gdprAnswerArrivesOnMainLooper() {
        ReflectionHelpers.setStaticField(GoogleConsent.class, "single_instance", null);
        GoogleConsent.getInstance().checkOnOnCreate(activity);
        // -1 while the consent answer is still queued on the main looper; idling the looper
        // delivers the answer and gives 1.
        assertEquals(-1, PlatformUtilities.isGDPRUser());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PlatformUtilities.isGDPRUser());
    }

    @Test
    public void geolocationFollowsPermissionAnswers() {
        PlatformUtilities.checkAndReceiveLocation(false);
        // Called with false, no permission request is made; with true, the request uses code 34
        // for coarse location.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        PlatformUtilities.checkAndReceiveLocation(true);
        assertEquals(34, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(COARSE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // An empty result array, as when the request is interrupted, gives 2,
        // PERMISSION_INTERRUPTED; a denial then gives 1, PERMISSION_DENIED.
        activity.onRequestPermissionsResult(34, COARSE, new int[0]);
        assertEquals(2, PlatformUtilities.getGeoLocationStatus());
        activity.onRequestPermissionsResult(34, COARSE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, PlatformUtilities.getGeoLocationStatus());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        // With the permission granted and a last known fix in place, a grant answer gives 3,
        // LOCATION_RECEIVED, and the fix's coordinates.
        shadowOf(activity.getApplication()).grantPermissions(COARSE);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(fix.getProvider(), fix);
        activity.onRequestPermissionsResult(34, COARSE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, PlatformUtilities.getGeoLocationStatus());
        assertEquals(52.5, PlatformUtilities.getGeoLatitude(), 0);
        assertEquals(13.4, PlatformUtilities.getGeoLongitude(), 0);
    }

    @Test
    public void geolocationWithoutFixReportsException() {
        shadowOf(activity.getApplication()).grantPermissions(COARSE);
        // Granted but with no known location, the status is 4, EXCEPTION_WHILE_GETLOCATION, and
        // the latitude reads -200.0.
        activity.onRequestPermissionsResult(34, COARSE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(4, PlatformUtilities.getGeoLocationStatus());
        assertEquals(-200.0, PlatformUtilities.getGeoLatitude(), 0);
    }

    @Test
    public void pushTokenIsKeptForNativeCode() {
        // Empty before any token, then the token that the service stored.
        assertEquals("", PlatformUtilities.getFirebaseNotificationToken());
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("tok-1");
        assertEquals("tok-1", PlatformUtilities.getFirebaseNotificationToken());
    }
}
