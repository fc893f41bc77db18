// Stand-in for the support library's permission checker, written for this project; holds only the
// members the app calls.
package permissioncheck;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    /** PackageManager.PERMISSION_GRANTED if this process holds permission, else PERMISSION_DENIED. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    private PermissionChecker() {
    }
}
