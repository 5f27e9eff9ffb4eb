package app.task;

/**
 * Holds the session queue type that the holders carry and kind-0 tasks start.
 */
public final class Tasks {

    public interface TaskQueue {
        void start();
    }
}
