// Stand-in for the support library's permission requester, written for this project; holds only
// the members the app calls.
package permissionrequest;

import android.app.Activity;

public final class PermissionRequester {
    /** Asks the user; the answer comes to activity.onRequestPermissionsResult with requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    private PermissionRequester() {
    }
}
