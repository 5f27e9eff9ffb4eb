/*
 * Stands in for a native crash component that a deferred provider may supply later. Until a
 * component is stored in deferredComponent, the queries answer false or a shared no-op file
 * provider. Open-session requests never go to the stored component; they are queued on the
 * provider as events. The constructor registers a callback with the provider, and each query reads
 * the reference afresh.
 */
package app.crashreport.nativebridge;

import android.util.Log;

import components.DeferredCallback;
import components.DeferredDispatcher;

import handlers.OpenSessionEvent;

import inject.DeferredProvider;

import java.util.concurrent.atomic.AtomicReference;

import settings.NativeSessionSettings;

public final class DeferredNativeComponent implements NativeComponent {

    /**
     * Shared empty file provider, returned while no component is stored.
     */
    public static final DeferredNativeComponent.NoOpNativeComponent noOpComponent = new DeferredNativeComponent.NoOpNativeComponent();

    /**
     * Null until a component is stored; each query reads it once into a local, so a concurrent set
     * cannot change it partway through a call.
     */
    public final AtomicReference<NativeComponent> deferredComponent = new AtomicReference<>(null);

    public final DeferredProvider<NativeComponent> nativeComponentProvider;

    /**
     * The provider must also be a DeferredDispatcher, or the cast below throws ClassCastException.
     */
    public DeferredNativeComponent(DeferredProvider<NativeComponent> nativeComponentProvider) {
        this.nativeComponentProvider = nativeComponentProvider;
        ((DeferredDispatcher) nativeComponentProvider).whenAvailable(
                new DeferredCallback(this, 4));
    }

    @Override
    public NativeSessionFileProvider getSessionFileProvider(String sessionId) {
        NativeComponent transportManager = deferredComponent.get();
        return transportManager == null
                ? noOpComponent
                : transportManager.getSessionFileProvider(sessionId);
    }

    @Override
    public boolean isNativeDataAvailable() {
        NativeComponent transportManager = deferredComponent.get();
        return transportManager != null && transportManager.isNativeDataAvailable();
    }

    @Override
    public boolean hasCrashDataForSession(String sessionId) {
        NativeComponent transportManager = deferredComponent.get();
        return transportManager != null && transportManager.hasCrashDataForSession(sessionId);
    }

    /**
     * Always hands the open to the provider as an event rather than calling a stored component
     * directly, even when one is already set.
     */
    @Override
    public void openSession(
            String sessionId, String generationId, long startTimeUs, NativeSessionSettings settings) {
        String message = "Deferring native open session: " + sessionId;
        // The message is built before the check, but it is only logged when verbose logging is on
        // for the FirebaseCrashlytics tag.
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        ((DeferredDispatcher) this.nativeComponentProvider).whenAvailable(
                new OpenSessionEvent(sessionId, generationId, startTimeUs, settings));
    }

    /**
     * Empty file provider that declares no members of its own.
     */
    public static final class NoOpNativeComponent implements NativeSessionFileProvider {

    }
}
