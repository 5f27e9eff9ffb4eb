/*
 * Adapts an Android Handler to the project's Scheduler. Each worker posts its tasks as Handler
 * messages whose obj is the worker itself, so one call can cancel all of that worker's pending
 * tasks. Each task is wrapped in a ScheduledRunnable, which can be cancelled on its own and sends
 * thrown errors to RxJavaPlugins. Tasks run on the Handler's looper thread with no delay.
 */
package app.schedule2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import app.schedule.Scheduler;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler)
    {
        this.handler = handler;
    }

    @Override
    public Worker createWorker() {
        // Workers created here never mark messages asynchronous, because async is always false.
        return new HandlerWorker(handler, false);
    }

    public static final class ScheduledRunnable implements Runnable, Disposable
    {
        public final Handler handler;
        public final Runnable task;
        /**
         * Volatile so that a dispose on one thread is seen by isDisposed on another. run does not
         * read it; removal from the queue is what stops a pending run.
         */
        public volatile boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable whenToRun)
        {
            this.handler = handler;
            this.task = whenToRun;
        }

        @Override
        public void dispose()
        {
            // Removes only pending posts of this exact runnable; a run already under way is not
            // interrupted.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run()
        {
            // Errors from the task go to RxJavaPlugins instead of propagating into the Handler's
            // looper.
            try {
                task.run();
            } catch (final Throwable ex) {
                RxJavaPlugins.onError(ex);
            }
        }
    }

    public static final class HandlerWorker extends Worker {
        public volatile boolean disposed;

        public final Handler handler;
        public final boolean async;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        @SuppressLint("NewApi")
        public Disposable scheduleActual(Runnable run) {
            // The unit is fixed to nanoseconds and the delay to zero, so unit.toMillis(0) below
            // yields 0 and the message is queued for immediate delivery.
            TimeUnit unit = TimeUnit.NANOSECONDS;
            Disposable empty = EmptyDisposable.INSTANCE;
            Objects.requireNonNull(run, "run == null");
            Objects.requireNonNull(unit, "unit == null");

            // A disposed worker posts nothing and returns the shared empty disposable.
            if (disposed) {
                return empty;
            }

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            // A Message whose callback is set is run directly by the Handler rather than passed to
            // handleMessage.
            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's tasks.

            // setAsynchronous needs API 22, which the NewApi suppression covers; the branch runs
            // only for workers built with async true.
            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(0));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return empty;
            }

            // The returned disposable cancels just this task; the worker's dispose cancels them
            // all.
            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every queued message tagged with this worker. Setting the flag first means a
            // concurrent scheduleActual sees it either at its first check or at its re-check after
            // posting.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
