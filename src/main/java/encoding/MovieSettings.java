package encoding;

import java.io.File;

/**
 * The file a re-encoded video goes to and its rotation in degrees.
 */
public final class MovieSettings {
    public File cacheFile;
    public int rotation;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
