package callbacks;

import android.view.View;

/**
 * Told when the floating video overlay has put its view on screen and when it has closed.
 */
public interface OverlayCallback {

    void onOverlayCreated(View view);

    void onOverlayClosed();
}
