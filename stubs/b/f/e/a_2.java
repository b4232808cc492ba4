// Stand-in for the obfuscated support-library permission helper that the code imports: a(Context,
// String) checks a permission for this process.
package b.f.e;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
