/*
 * Two device checks that stop at the first match: isRooted looks at the build tags, known su paths
 * and known root-manager packages, and isEmulator looks at several Build fields.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class SecurityUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};
    private static final String[] ROOT_APPS = {"com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.noshufou.android.su", "com.koushikdutta.superuser"};

    /**
     * True for test-keys builds, an su binary or a root-manager app; null when the check itself fails.
     */
    public static Boolean isRooted(Context context) {
        try {
            if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                return true;
            }
            // Each path is only tested for existence.
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    return true;
                }
            }
            PackageManager pm = context.getPackageManager();
            for (String app : ROOT_APPS) {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the return means the app is present.
                try {
                    pm.getPackageInfo(app, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed
                }
            }
            return false;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEmulator(Context context) {
        // One matching clause is enough; a generic brand counts only together with a generic
        // device, so device generic_x86 alone gives false.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
