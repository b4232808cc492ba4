/*
 * Checks whether the package that installed this app is one of the listed store installers.
 */
package org.cocos2dx.cpp;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class SecurityInstallerVerifier {
    private static final List<String> STORE_INSTALLERS =
            Arrays.asList("com.android.vending", "com.google.android.feedback");

    /** True only when the Play Store installed this app. */
    public static boolean isInstalledFromStore(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Null when no installer is recorded, and then the answer is false.
        return installer != null && STORE_INSTALLERS.contains(installer);
    }
}
