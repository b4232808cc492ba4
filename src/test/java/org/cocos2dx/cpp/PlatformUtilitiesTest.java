/*
 * Robolectric tests that call PlatformUtilities as the native code would, against a launched
 * AppActivity, and act as the other apps by feeding results and setting device state. The
 * NativeSide shadow replaces the native callback and records its last arguments in static fields,
 * so gallery tests can read what the native side would have received. Results reach the activity
 * through ShadowActivity.receiveResult, which runs onActivityResult with the request code the
 * intent was started with.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The calls that the native code makes on a launched AppActivity; the test plays the other apps. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.cpp", shadows = PlatformUtilitiesTest.NativeSide.class)
public class PlatformUtilitiesTest {
    @Implements(PlatformUtilities.class)
    public static class NativeSide {
        /**
         * Static and never reset, so each test must check only values set by its own calls.
         */
        static String path;
        static int status;

        @Implementation
        public static void nativeOnGalleryPicSelection(String path, int status) {
            NativeSide.path = path;
            NativeSide.status = status;
        }
    }

    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void fetchEmailKeepsPickedAccountOnly() {
        // Preset so a cancelled pick can be seen to keep the old address.
        PlatformUtilities.emailAddr = "old";
        PlatformUtilities.fetchEmail();
        // The account chooser intent is taken as started and answered twice: first cancelled, then
        // with an account name.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("old", PlatformUtilities.emailAddr);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@b.c"));
        assertEquals("a@b.c", PlatformUtilities.emailAddr);
    }

    @Test
    public void galleryPickIsCopiedForNativeCode() throws Exception {
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The content resolver will return these two bytes for the image URI, and CamPicHelper
        // copies them.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{4, 2}));
        PlatformUtilities.openGalleryForProfilePicSelection();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result goes through AppActivity to CamPicHelper, which copies the bytes and calls
        // the shadowed native method with the copy's path and status 1.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, NativeSide.status);
        assertArrayEquals(new byte[]{4, 2}, Files.readAllBytes(Paths.get(NativeSide.path)));
        // The same pick answered as cancelled reports an empty path and status 0.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("", NativeSide.path);
        assertEquals(0, NativeSide.status);
    }

    @Test
    public void shareSendsPlainText() {
        PlatformUtilities.shareTextWithShareIntent("hi");
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("hi", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void supportMailOffersMailAppsOrToasts() {
        // sendEmail starts a chooser, and the mail intent itself sits in the chooser's
        // EXTRA_INTENT.
        PlatformUtilities.sendEmail("help@x.org", "Subj", "Body");
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"help@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Subj", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body begins with the given text and a newline and ends with a line holding
        // Build.PRODUCT.
        assertTrue(body.startsWith("Body\n") && body.endsWith("\n PRODUCT:" + Build.PRODUCT));
        // With activity checks on, starting an intent that no app resolves fails, so sendEmail
        // shows the toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        PlatformUtilities.sendEmail("help@x.org", "Subj", "Body");
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendToBackMovesTask() {
        PlatformUtilities.sendToBack();
        assertTrue(shadow.isTaskMovedToBack());
    }

    @Test
    public void hideBottomBarHidesNavigation() {
        PlatformUtilities.hideBottomBar();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void deviceIdComesFromAndroidIdAndStays() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With ANDROID_ID a1b2c3, the id is the name-based UUID of its UTF-8 bytes.
        String id = PlatformUtilities.getDeviceId1();
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)).toString(), id);
        // Restarting PlatformUtilities and changing ANDROID_ID still gives the first id, since
        // that id was stored in preferences.
        PlatformUtilities.onDestroy();
        PlatformUtilities.onCreate();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals(id, PlatformUtilities.getDeviceId1());
    }

    @Test
    public void appInstalledAndStoreInstaller() {
        assertTrue(PlatformUtilities.isAppInstalled(activity.getPackageName()));
        assertFalse(PlatformUtilities.isAppInstalled("no.such.app"));
        // No installer is recorded by default, and an unknown store name also gives false; only
        // the Play Store name gives true.
        assertFalse(PlatformUtilities.isInstalledFromStore());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.other.store");
        assertFalse(PlatformUtilities.isInstalledFromStore());
        activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
        assertTrue(PlatformUtilities.isInstalledFromStore());
    }

    @Test
    public void signaturesAreMergedAndDoNotMatch() throws Exception {
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2}), new Signature(new byte[]{-1})};
        // Expected: each signature's SHA-1 as 40 upper-case hex digits, each followed by four
        // bars, so the bytes [1, 2] and [-1] give two hashes, each with its own separator.
        assertEquals(sha1(new byte[]{1, 2}) + "||||" + sha1(new byte[]{-1}) + "||||",
                PlatformUtilities.getSignature());
        assertFalse(PlatformUtilities.doesApkSignatureMatch());
    }

    private static String sha1(byte[] bytes) throws Exception {
        // BigInteger(1, ...) reads the digest as positive, and %040X pads it to 40 upper-case
        // digits so leading zero bytes are kept.
        return String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)));
    }

    @Test
    public void rootChecksAndCachedAnswer() {
        // Clears the cached answer so the first call below runs the checks.
        PlatformUtilities.isRooted = null;
        ShadowBuild.setTags("test-keys");
        assertTrue(PlatformUtilities.isRooted());
        ShadowBuild.setTags("release-keys");
        // Still true after the tags change, since the first answer is cached; SecurityUtils itself
        // is uncached and gives false.
        assertTrue(PlatformUtilities.isRooted());
        assertFalse(SecurityUtils.isRooted(activity));
        // A null context makes getPackageManager throw inside the outer try, so the answer is
        // null.
        assertNull(SecurityUtils.isRooted(null));
        PackageInfo su = new PackageInfo();
        su.packageName = "eu.chainfire.supersu";
        // Installing a listed root-manager package makes the check true.
        shadowOf(activity.getPackageManager()).installPackage(su);
        assertTrue(SecurityUtils.isRooted(activity));
    }

    @Test
    public void emulatorFromBuildFields() {
        assertFalse(PlatformUtilities.isEmulator());
        // A generic device alone matches no clause; with a generic brand as well, the
        // brand-and-device clause makes it true.
        ShadowBuild.setDevice("generic_x86");
        assertFalse(PlatformUtilities.isEmulator());
        ShadowBuild.setBrand("generic");
        assertTrue(PlatformUtilities.isEmulator());
    }

    @Test
    public void connectivityByNetworkType() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertTrue(PlatformUtilities.isConnectedToWifi());
        assertTrue(PlatformUtilities.isConnectedFast());
        // EDGE is a mobile subtype outside the fast list, so it is slow; LTE is inside the list.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertFalse(PlatformUtilities.isConnectedToWifi());
        assertFalse(PlatformUtilities.isConnectedFast());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(PlatformUtilities.isConnectedFast());
        // No active network makes both checks false.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(PlatformUtilities.isConnectedToWifi());
        assertFalse(PlatformUtilities.isConnectedFast());
    }

    private void network(int type, int subType) {
        // Builds a connected NetworkInfo with the given type and subtype and makes it the active
        // network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }
}
