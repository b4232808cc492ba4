package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

/** Device, security and connectivity queries, called as the native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceQueriesTest {
    private AppActivity activity;
    private ShadowPackageManager packages;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        packages = shadowOf(activity.getPackageManager());
    }

    @Test
    public void deviceIdComesFromAndroidIdAndStays() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String id = PlatformUtilities.getDeviceId1();
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)).toString(), id);
        PlatformUtilities.onDestroy();
        PlatformUtilities.onCreate();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals(id, PlatformUtilities.getDeviceId1());
    }

    @Test
    public void appInstalledAndStoreInstaller() {
        assertTrue(PlatformUtilities.isAppInstalled(activity.getPackageName()));
        assertFalse(PlatformUtilities.isAppInstalled("no.such.app"));
        assertFalse(PlatformUtilities.isInstalledFromStore());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.other.store");
        assertFalse(PlatformUtilities.isInstalledFromStore());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        assertTrue(PlatformUtilities.isInstalledFromStore());
    }

    @Test
    public void signaturesAreMergedAndDoNotMatch() throws Exception {
        PackageInfo info = packages.getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2}), new Signature(new byte[]{-1})};
        assertEquals(sha1(new byte[]{1, 2}) + "||||" + sha1(new byte[]{-1}) + "||||",
                PlatformUtilities.getSignature());
        assertFalse(PlatformUtilities.doesApkSignatureMatch());
    }

    private static String sha1(byte[] bytes) throws Exception {
        return String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)));
    }

    @Test
    public void rootChecksAndCachedAnswer() {
        PlatformUtilities.isRooted = null;
        ShadowBuild.setTags("test-keys");
        assertTrue(PlatformUtilities.isRooted());
        ShadowBuild.setTags("release-keys");
        assertTrue(PlatformUtilities.isRooted());
        assertFalse(SecurityUtils.isRooted(activity));
        assertNull(SecurityUtils.isRooted(null));
        PackageInfo su = new PackageInfo();
        su.packageName = "eu.chainfire.supersu";
        packages.installPackage(su);
        assertTrue(SecurityUtils.isRooted(activity));
    }

    @Test
    public void emulatorFromBuildFields() {
        ShadowBuild.setFingerprint("google/shiba/shiba:15/AP3A/1:user/release-keys");
        ShadowBuild.setModel("Pixel 8");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        ShadowBuild.setDevice("generic_x86");
        ShadowBuild.setProduct("shiba");
        assertFalse(PlatformUtilities.isEmulator());
        ShadowBuild.setBrand("generic");
        assertTrue(PlatformUtilities.isEmulator());
    }

    @Test
    public void connectivityByNetworkType() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(PlatformUtilities.isConnectedToWifi());
        assertTrue(PlatformUtilities.isConnectedFast());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertFalse(PlatformUtilities.isConnectedToWifi());
        assertFalse(PlatformUtilities.isConnectedFast());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(PlatformUtilities.isConnectedFast());
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(PlatformUtilities.isConnectedToWifi());
        assertFalse(PlatformUtilities.isConnectedFast());
    }

    private void network(int type, int subType) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }
}
