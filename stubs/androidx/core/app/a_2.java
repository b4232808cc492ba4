// Stand-in for the obfuscated support-library activity helper that the code imports: a(Activity,
// String[], int) asks the user for permissions.
package androidx.core.app;

import android.app.Activity;

public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
