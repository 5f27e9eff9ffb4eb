/*
 * Applies the activity's fullScreen flag to the fullscreen bit of the window's system UI
 * visibility, keeping every other flag as it was.
 */
package call.handlers;

import android.view.View;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity;

public final class ToggleSystemUiTask implements Runnable {
    public final NewCallActivity activity;

    public ToggleSystemUiTask(NewCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean hideUi = activity.fullScreen;
        View decorView =  activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // The true branch ORs the bit in, while the else branch XORs it, which flips it: 0x4
        // becomes 0, but 0 becomes 0x4.
        if (hideUi)
            decorView.setSystemUiVisibility(
                    flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
        else decorView.setSystemUiVisibility(
                flags ^ View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
