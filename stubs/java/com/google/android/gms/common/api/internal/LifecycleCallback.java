// Stand-in for the location services library's activity lifecycle callback, written for this
// project; holds only the members the app calls, plus the stop hook its subclass uses.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import api.LifecycleHost;

/** A callback kept by an activity's LifecycleHost. */
public abstract class LifecycleCallback {

    /** The LifecycleHost of activity. */
    public static LifecycleHost getFragment(Activity activity) {
        return LifecycleHost.of(activity);
    }

    /** Called on the main thread when the host's activity stops. */
    public void onStop() {
    }
}
