/*
 * Runs one cache save as a Callable for use on an executor, and reports the result as an Outcome
 * value instead of throwing: a Success holding the saved file, or a Failure wrapping the
 * IOException as a thrown fault.
 */
package app.imagecache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import faults.Fault;
import outcome.Outcome;
import outcomes.Failure;
import outcomes.Success;

public final class ImageLoadTask
  implements Callable {

  public final ImageCache cache;
  public final File file;
  public final String cacheKey;

  public ImageLoadTask(ImageCache cache, File file, String cacheKey) {
    this.cache = cache;
    this.file = file;
    this.cacheKey = cacheKey;
  }

  @Override public Object call() {
    Outcome result;
    try {
      File saved = cache.saveToCache(file, cacheKey);
      int stability = Outcome.stability;
      result = new Success<>(saved);
    } catch (IOException e) {
      int stability = Outcome.stability;
      Fault.Thrown cause = new Fault.Thrown<>(e);
      result = new Failure<>(cause);
    }
    return result;
  }
}
