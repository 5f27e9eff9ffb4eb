/*
 * Client handle for the telemetry API whose single operation queues an upload call. scheduleUpload
 * builds a remote call that needs the TELEMETRY feature and wraps the payload in an
 * AnalyticsBridge action. It hands the call to the dispatcher's handler and returns a result that
 * completes later.
 */
package telemetry;

import android.content.Context;

import features.ServiceFeature;

import gmsapi.ApiHandle;
import gmsapi.ServiceApi;

import gmscalls.BuiltCall;
import gmscalls.CallDispatcher;
import gmscalls.QueuedCall;
import gmscalls.RemoteCall;
import gmscalls.TaskCall;

import gmsclient.TelemetryOptions;
import gmsclient.TelemetryPayload;

import tasks.AsyncResult;
import tasks.ResultSource;

import telemetryfeatures.TelemetryFeatures;

public final class TelemetryClient extends ApiHandle<TelemetryOptions> {
    public static final ServiceApi<TelemetryOptions> api;
    public static final ClientBuilder clientBuilder = new ClientBuilder();

    public TelemetryClient(Context context) {
        super(context, api, ApiHandle.Options.DEFAULT);
    }

    public final AsyncResult<Void> scheduleUpload(TelemetryPayload cfg) {
        RemoteCall.Builder builder = new RemoteCall.Builder();
        // The same array is kept on the builder and given to BuiltCall.
        ServiceFeature[] features = builder.features = new ServiceFeature[] {TelemetryFeatures.TELEMETRY};
        builder.autoResolve = false;
        builder.action = new AnalyticsBridge(cfg);
        BuiltCall builtCall = new BuiltCall(builder, features, false);
        ResultSource source = new ResultSource();
        TaskCall call = new TaskCall(builtCall, source, this.apiKey);
        CallDispatcher dispatcher = this.manager;
        // Message code 4 carries the queued call with the current call counter; the call runs on
        // the handler's thread, not here.
        dispatcher.handler.sendMessage(dispatcher.handler.obtainMessage(4, new QueuedCall(call, dispatcher.callCounter.get(), this)));
        // Returned at once; it completes through source when the dispatched call finishes.
        return source.result;
    }

    static {
        // clientBuilder is declared above this block, so static initialization in textual order
        // sets it before api is built from it.
        ServiceApi.ClientTag tag = new ServiceApi.ClientTag();
        api = new ServiceApi<>(clientBuilder, tag);
    }
}
