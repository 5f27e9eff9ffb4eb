package app.chitchat;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/*
    Runs a background thread and a UI thread. Callback on UI thread.
 */

public final class TaskRunner {
    /**
     * Background work runs on one thread per TaskRunner.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Results posted here run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResultCallback2<R> {
        void onResult(R result) throws JSONException;
    }


}
