/*
 * Client for submitting telemetry data. The static API descriptor, named "ClientTelemetry.API",
 * pairs a TelemetryClientBuilder, which creates TelemetryServiceClient instances, with a new
 * client key. submitTelemetry wraps the data in a TelemetrySubmitCall that requires the TELEMETRY
 * feature and has auto-resolve turned off. It then hands that call to submit with the value 2 and
 * returns its AsyncResult.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.internal.e_2;

import app.api.ApiClientBase;
import app.api.ApiDescriptor;
import app.calls.TelemetrySubmitCall;
import app.connection.ApiCall;
import app.feature.ApiFeature;
import app.services.TelemetryFeatures;
import app.signin.parcel.LoggingClient;
import app.signin.parcel.LoggingOptions;
import app.tasks.AsyncResult;

public final class TelemetryClient extends ApiClientBase<LoggingOptions> implements LoggingClient {

    public static final ApiDescriptor<LoggingOptions> API;

    static {
        ApiDescriptor.ClientKey clientKey = new ApiDescriptor.ClientKey<>();
        TelemetryClientBuilder telemetryClientBuilder = new TelemetryClientBuilder();
        API = new ApiDescriptor<>("ClientTelemetry.API", telemetryClientBuilder, clientKey);
    }

    public TelemetryClient(Context context, LoggingOptions options) {
        // Passes null as the second argument and the default settings.
        super(context, null, API, options, ApiClientBase.Settings.DEFAULT);
    }

    @Override
    public final AsyncResult submitTelemetry(e_2 telemetryData) {
        ApiCall.Builder builder = new ApiCall.Builder<>();
        builder.features = new ApiFeature[]{TelemetryFeatures.TELEMETRY};
        builder.autoResolve = false;
        builder.runner = new TelemetrySubmitCall(telemetryData);
        return submit(2, builder.build());
    }
}
