/*
 * Builds the telemetry service client: the untyped options are cast to TelemetryOptions and passed
 * with the context, looper, config and listeners to TelemetryServiceClient.
 */
package telemetry;

import android.content.Context;
import android.os.Looper;

import gmsapi.ServiceApi;

import gmscalls.ConnectionListener;
import gmscalls.FailureListener;

import gmsclient.ClientConfig;
import gmsclient.TelemetryOptions;

public final class ClientBuilder extends ServiceApi.ClientFactory {
    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ClientConfig config, Object obj, ConnectionListener connectionListener, FailureListener failureListener) {
        // A non-null object of another type throws ClassCastException here.
        TelemetryOptions telemetryConfig = (TelemetryOptions) obj;
        return new TelemetryServiceClient(context, looper, config, telemetryConfig, connectionListener, failureListener);
    }
}
