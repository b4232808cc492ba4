package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.cpp.geolocation.GeoLocationProvider;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The start: Android launches AppActivity, which wires the platform services to itself. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchWiresServicesThroughLifecycle() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        assertSame(activity, Cocos2dxActivity.getContext());
        PlatformUtilities.shareTextWithShareIntent("hi");
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("hi", shared.getStringExtra(Intent.EXTRA_TEXT));
        ShadowLooper.idleMainLooper();
        assertEquals(1, PlatformUtilities.isGDPRUser());
        assertEquals(0, PlatformUtilities.getGeoLocationStatus());
        PlatformUtilities.checkAndReceiveLocation(true);
        assertEquals(GeoLocationProvider.REQUEST_PERMISSIONS_REQUEST_CODE,
                shadowOf(activity).getLastRequestedPermission().requestCode);

        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
