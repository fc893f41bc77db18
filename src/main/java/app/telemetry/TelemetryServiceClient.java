/*
 * Binder-based service client for telemetry. Its constructor passes 270, the settings and both
 * listeners to the c_2 superclass, and keeps the LoggingOptions. Most overrides return fixed
 * values: a service descriptor string, a start action string, the full TelemetryFeatures list, a
 * numeric constant and true. The remaining two build a bundle from the options and turn a binder
 * into a TelemetryServiceProxy.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.connection.ConnectionListener;
import app.connection.FailureListener;
import app.feature.ApiFeature;
import app.services.TelemetryFeatures;
import app.signin.parcel.LoggingOptions;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.c_2 {
    public final LoggingOptions options;

    public TelemetryServiceClient(Context context, Looper looper, com.google.android.gms.common.internal.b_2 clientSettings, LoggingOptions options, ConnectionListener connectionListener, FailureListener failureListener) {
        super(context, looper, 270, clientSettings, connectionListener, failureListener);
        this.options = options;
    }

    @Override
    public final int m() {
        return 203400000;
    }

    @Override
    public final Bundle s() {
        // The bundle gets an "api" entry only when options.api is non-null; otherwise it is
        // returned empty.
        LoggingOptions telemetryConfiguration = this.options;
        Bundle bundle = new Bundle();
        String str = telemetryConfiguration.api;
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final String v() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String w() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final IInterface n(IBinder iBinder) {
        TelemetryServiceProxy proxy;
        // A null binder yields null. A local interface that is already a TelemetryServiceProxy is
        // reused, and any other binder is wrapped in a new proxy. The descriptor queried here is
        // the same string that v returns.
        if (iBinder == null) {
            proxy = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                proxy = new TelemetryServiceProxy(iBinder);
            }
        }
        return proxy;
    }

    @Override
    public final ApiFeature[] q() {
        return TelemetryFeatures.ALL;
    }

    @Override
    public final boolean x() {
        return true;
    }
}
