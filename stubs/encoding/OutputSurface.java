// Stand-in for the re-encoder's GL output surface (a renderer: plain stand-in): a Surface the decoder
// renders into; frames are neither awaited nor drawn.
package encoding;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class OutputSurface {
    public final SurfaceTexture texture = new SurfaceTexture(0);
    public final Surface surface = new Surface(texture);

    public void awaitNewImage() {
    }

    public void drawImage() {
    }

    public void release() {
        surface.release();
        texture.release();
    }
}
