/*
 * Binds to the Play services client telemetry service. It supplies the superclass with the service
 * descriptor, start action, minimum APK version and feature list. It turns the returned binder
 * into a proxy, and builds the connection bundle from the options given at construction.
 * createServiceInterface and getServiceDescriptor share one descriptor string, which must stay
 * identical for the local lookup to match.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import features.ServiceFeature;

import gmscalls.ConnectionListener;
import gmscalls.FailureListener;

import gmsclient.ClientConfig;
import gmsclient.ServiceBoundClient;
import gmsclient.TelemetryOptions;

import java.util.Objects;

import telemetryfeatures.TelemetryFeatures;

public final class TelemetryServiceClient extends ServiceBoundClient {
    public final TelemetryOptions telemetryConfig;

    public TelemetryServiceClient(Context context, Looper looper, ClientConfig config, TelemetryOptions telemConfig, ConnectionListener connectionListener, FailureListener failureListener) {
        super(context, looper, 270, config, connectionListener, failureListener);
        this.telemetryConfig = telemConfig;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields a null interface, not a proxy.
        if (iBinder == null) {
            return null;
        }

        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // When the binder lives in this process queryLocalInterface can return the implementation
        // itself, which is reused if it is a TelemetryServiceProxy; otherwise the binder is
        // wrapped in a new proxy.
        return (queryLocalInterface instanceof TelemetryServiceProxy) ? (TelemetryServiceProxy) queryLocalInterface : new TelemetryServiceProxy(iBinder);
    }

    @Override
    public final ServiceFeature[] getApiFeatures() {
        return TelemetryFeatures.ALL;
    }

    @Override
    public final Bundle getServiceBundle() {
        TelemetryOptions cfg = this.telemetryConfig;
        // Throws NullPointerException at connect time if the client was built with null options.
        Objects.requireNonNull(cfg);
        Bundle bundle = new Bundle();
        String str = cfg.api;
        // The "api" key is added only when set, so null options yield an empty bundle.
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final boolean usesDynamicLookup() {
        return true;
    }
}
