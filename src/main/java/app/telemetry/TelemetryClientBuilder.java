/*
 * Builds the service client for the telemetry API descriptor. The options arrive as a plain Object
 * and are cast to LoggingOptions, so anything else passed there throws ClassCastException.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import app.api.ApiDescriptor;
import app.connection.ConnectionListener;
import app.connection.FailureListener;
import app.signin.parcel.LoggingOptions;

public final class TelemetryClientBuilder extends ApiDescriptor.ClientBuilder {
    @Override
    public final ApiDescriptor.ApiClient buildClient(Context context, Looper looper, com.google.android.gms.common.internal.b_2 clientSettings, Object obj, ConnectionListener connectionListener, FailureListener failureListener) {
        return new TelemetryServiceClient(context, looper, clientSettings, (LoggingOptions) obj, connectionListener, failureListener);
    }
}
