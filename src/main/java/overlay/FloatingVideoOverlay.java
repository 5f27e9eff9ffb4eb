package overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import callbacks.OverlayCallback;

import com.dalnovan.project502.android.R;

/**
 * A small video player floating over other apps (needs "display over other apps"). show() puts
 * R.layout.floating_video on screen and hands it to the callback, which starts the video; hide()
 * takes it away.
 */
public class FloatingVideoOverlay {
    public final Context context;
    public final WindowManager windowManager;
    public OverlayCallback callback;
    public boolean isShowing;
    public View view;

    public FloatingVideoOverlay(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (isShowing) {
            return;
        }
        view = LayoutInflater.from(context).inflate(R.layout.floating_video, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(view, params);
        isShowing = true;
        if (callback != null) {
            callback.onOverlayCreated(view);
        }
    }

    /**
     * Does nothing while nothing is shown.
     */
    public void hide() {
        if (!isShowing) {
            return;
        }
        windowManager.removeView(view);
        isShowing = false;
        if (callback != null) {
            callback.onOverlayClosed();
        }
    }
}
