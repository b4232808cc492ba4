/*
 * Static bridge that mostly forwards device, sharing, security, consent and geolocation queries to
 * other helper classes. Methods that start activities dereference mActivity, so setActivity has to
 * run before them; getFirebaseNotificationToken and sendToBack check for a null activity
 * explicitly. The root check and the device UUID factory are cached in static fields, and onCreate
 * and onDestroy drop the factory so the next getDeviceId1 call rebuilds it from the current
 * context. nativeOnGalleryPicSelection is implemented in native code.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;

import org.cocos2dx.cpp.geolocation.GeoLocationProvider;
import org.cocos2dx.lib.Cocos2dxActivity;

public class PlatformUtilities {
    private static final String TAG = "PlatformUtilities";
    public static String emailAddr = "";
    public static DeviceUuidFactory deviceUuidFactory = null;
    /**
     * A boxed Boolean, so null means the check has not run yet and isRooted() will compute it on
     * its next call.
     */
    public static Boolean isRooted = null;

    private static AppActivity mActivity = null;


    public static void setActivity(AppActivity activity) {
        mActivity = activity;
    }

    public static String getDeviceId1() {
        Log.i(TAG, "getDeviceId1 called");
        // Created on first use from the Cocos2dx context and reused until onCreate or onDestroy
        // clears it.
        if (deviceUuidFactory == null) deviceUuidFactory = new DeviceUuidFactory(Cocos2dxActivity.getContext());
        return deviceUuidFactory.getDeviceUuid().toString();
    }

    public static String getFirebaseNotificationToken()
    {
        // Returns an empty string rather than failing when no activity has been registered yet.
        if (mActivity == null) {
            return "";
        } else {
            return MyFirebaseMessagingService.getSavedToken(mActivity);
        }
    }

    public static void onCreate() {
        deviceUuidFactory = null;
    }

    public static void onDestroy() {
        deviceUuidFactory = null;
    }

    //Email
    public static void fetchEmail() {
        try {
            // The picker is limited to the "com.google" account type. The chosen account comes
            // back through the activity's result callback under the EMAIL request code.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
                    false, null, null, null, null);
            mActivity.startActivityForResult(intent, AppActivity.REQ_CODE.EMAIL.getValue());
        } catch (ActivityNotFoundException e) {
            // When no activity can show the picker, the call only logs, and emailAddr keeps its
            // current value.
            Log.i(TAG, "getEmailAddress : error");
        }
    }

    //Share
    public static void shareTextWithShareIntent(String message) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        mActivity.startActivity(sendIntent);
    }

    public static boolean isAppInstalled(String packageName) {
        PackageManager pm = Cocos2dxActivity.getContext().getPackageManager();
        boolean app_installed = false;
        // NameNotFoundException is the normal "not installed" answer.
        try {
            // Only whether the lookup throws matters here; the returned PackageInfo is discarded.
            pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;
    }

    public static boolean isInstalledFromStore() {
        try {
            // Catching every Exception also turns a NullPointerException from an unset activity
            // into false.
            return SecurityInstallerVerifier.isInstalledFromStore(mActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getSignature() {
        try {
            return new SignatureCheck().getAllSignaturesMerged(mActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public static boolean doesApkSignatureMatch() {
        try {
            // Only NameNotFoundException is caught here, so other exceptions, including one from a
            // null activity, reach the caller.
            return new SignatureCheck().validateAppSignature(mActivity.getApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void sendToBack()
    {
        if(mActivity == null)
        {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.moveTaskToBack(true);
                    }
                });
            }
        });

    }

    public static void openGalleryForProfilePicSelection() {
        mActivity.camPicHelper.selectGalleryImage();
    }

    public static void sendEmail(String emailTo, String Subject, String EmailMsg) {
        // Device details are appended to the body. For example, "Hi" becomes "Hi", then a line
        // with the os.version property, then lines for the SDK version, device, model and product.
        String phoneVersion = "\n" + System.getProperty("os.version");
        phoneVersion += "\n SDK VERSION:" + Build.VERSION.SDK;
        phoneVersion += "\n DEVICE:" + Build.DEVICE;
        phoneVersion += "\n MODEL:" + Build.MODEL;
        phoneVersion += "\n PRODUCT:" + Build.PRODUCT;

        EmailMsg = EmailMsg + phoneVersion;
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        // ACTION_SENDTO with a bare "mailto:" URI narrows the handlers to email apps. The
        // recipient is passed separately through the EXTRA_EMAIL array.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
        intent.putExtra(Intent.EXTRA_TEXT, EmailMsg);

        try {
            mActivity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    public static boolean isRooted() {
        if (isRooted == null) {
            isRooted = SecurityUtils.isRooted(Cocos2dxActivity.getContext());
        }
        // If the cache is still null after the check, false is returned, and the check runs again
        // on the next call.
        return (isRooted == null) ? false : isRooted;
    }

    public static boolean isEmulator() {
        return SecurityUtils.isEmulator(Cocos2dxActivity.getContext());
    }

    public static boolean isConnectedToWifi() {
        return PlatformUtilConnectivity.isConnectedWifi(Cocos2dxActivity.getContext());
    }


    public static boolean isConnectedFast() {
        return PlatformUtilConnectivity.isConnectedFast(Cocos2dxActivity.getContext());
    }

    public static native void nativeOnGalleryPicSelection(String path, int status);

    //Hide BottomBar
    public static void hideBottomBar() {
        mActivity.hideBottomBar();
    }

    /**
     * Passes GoogleConsent's tri-state flag through unchanged: -1 while unknown, otherwise 1 or 0.
     */
    public static int isGDPRUser()
    {
        return GoogleConsent.getInstance().isGDPRUser();
    }

    //Geolocation
    public static int getGeoLocationStatus() {
        // The provider's status enum is converted to its int value for the native side.
        return GeoLocationProvider.getInstance().getStatus().getValue();
    }

    public static void checkAndReceiveLocation(boolean requestPermission) {
        // The requestPermission flag lets the caller choose whether a missing coarse-location
        // permission triggers a prompt or is just skipped.
        GeoLocationProvider.getInstance().checkAndReceiveLocation(requestPermission);
    }

    public static double getGeoLatitude() {
        // Returns -200.0 when no location has been received, which lies outside the valid latitude
        // range of -90 to 90.
        return GeoLocationProvider.getInstance().getLatitude();
    }

    public static double getGeoLongitude() {
        return GeoLocationProvider.getInstance().getLongitude();
    }

}
