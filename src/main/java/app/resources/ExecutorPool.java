/*
 * Holds one cached thread pool shared by all instances; each instance's executor field starts as
 * that pool and can be reassigned.
 */
package app.resources;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorPool {

    public final static ExecutorService sharedExecutor;
    public ExecutorService executor = sharedExecutor;

    static {
        sharedExecutor = Executors.newCachedThreadPool();
    }
}
