package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2dx.cpp.geolocation.GeoLocationProvider;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The start: Android launches AppActivity, which wires the platform services to itself. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchWiresServicesThroughLifecycle() {
        ReflectionHelpers.setStaticField(GeoLocationProvider.class, "single_instance", null);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        assertSame(activity, Cocos2dxActivity.getContext());
        PlatformUtilities.checkAndReceiveLocation(true);
        assertEquals(34, shadowOf(activity).getLastRequestedPermission().requestCode);
        controller.destroy();
        assertTrue(activity.isDestroyed());
    }
}
