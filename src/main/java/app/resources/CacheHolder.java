/*
 * Runs a static initializer that creates a ConcurrentHashMap without keeping it.
 */
package app.resources;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheHolder {
    static {
        new ConcurrentHashMap<>();
    }
}
