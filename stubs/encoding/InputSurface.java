// Stand-in for the re-encoder's GL input surface (a renderer: plain stand-in). It holds the encoder's
// input Surface; nothing is drawn on it.
package encoding;

import android.view.Surface;

public final class InputSurface {
    public final Surface surface;

    public InputSurface(Surface surface) {
        this.surface = surface;
    }

    public void makeCurrent() {
    }

    public void setPresentationTime(long nanoseconds) {
    }

    public void swapBuffers() {
    }

    public void release() {
        surface.release();
    }
}
