/*
 * Serves as an event logger, an app-event receiver and a per-user message store, all over one
 * untyped backend. Each method casts backend to the type it needs, so calling a method on an
 * instance built with another backend throws ClassCastException.
 */
package telemetry;

import analytics.EventConnector;

import android.os.Bundle;
import android.text.TextUtils;

import crashreport.AppEventReceiver;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import measurement.EventLogger;
import measurement.LogEventTask;
import measurement.MeasurementHost;
import measurement.Monitor;

import pooling.ResourcePool;

import scheduling.TaskScheduler;

public final class AnalyticsBridge implements EventLogger, AppEventReceiver {

    // A MeasurementHost, an EventConnector, a ResourcePool or a map of message lists, depending on the constructor used
    public Object backend;

    public AnalyticsBridge(Object obj) {
        this.backend = obj;
    }

    @Override
    public final void logEvent(String str, Bundle bundle) {
        // An empty or null event name is not sent: an error is recorded through the monitor if one
        // exists, and the event is dropped either way.
        if (TextUtils.isEmpty(str)) {
            Monitor monitor = ((MeasurementHost) backend).monitor;
            if (monitor != null) {
                monitor.getLogger().errors.log("AppId not known when logging event", "_err");
                return;
            }
            return;
        }
        ((MeasurementHost) backend).getWorker().post(new LogEventTask(this, str, bundle));
    }

    @Override
    public final void logAppEvent(Bundle bundle) {
        ((EventConnector) backend).logEvent("clx", "_ae", bundle);
    }

    // 5 builds the pool of the no-argument constructor, any other value an empty message map
    public AnalyticsBridge(int i) {
        if (i != 5) {
            backend = new HashMap();
        } else {
            TimeUnit timeUnit = TimeUnit.MINUTES;
            ResourcePool scheduler = new ResourcePool(TaskScheduler.DEFAULT);
            backend = scheduler;
        }

    }

    public AnalyticsBridge() {
        ResourcePool scheduler = new ResourcePool(TaskScheduler.DEFAULT);
        backend = scheduler;
    }

    /**
     * Appends the message to the user's list, creating and storing a new list on that user's first
     * message; a user mapped to null keeps null and the message is not stored.
     */
    public final void addMessage(RtmMessage message, String user) {
        List<RtmMessage> array = null;
        if (((Map) backend).containsKey(user)) {
            array = (List<RtmMessage>) ((Map) backend).get(user);
        } else {
            array = new ArrayList<RtmMessage>();
        }
        if (array != null) {
            array.add(message);
        }
        if (!((Map) backend).containsKey(user)) {
            ((Map) backend).put(user, array);
        }
    }
}
