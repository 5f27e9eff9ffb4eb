/*
 * Applies the activity's uiHidden flag to the window's fullscreen system UI bit, leaving the other
 * visibility flags untouched.
 */
package call.handlers;

import android.view.View;

import com.dalnovan.project502.android.agora.openvcall.ui.NewCallActivity_Group_Call;

public final class ToggleGroupSystemUiTask implements Runnable {
    public final NewCallActivity_Group_Call activity;

    public ToggleGroupSystemUiTask(NewCallActivity_Group_Call activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean hideUi = activity.uiHidden;
        View decorView =  activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (hideUi) {
            decorView.setSystemUiVisibility(
                    flags | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            // XOR flips the bit rather than clearing it: with SYSTEM_UI_FLAG_FULLSCREEN (0x4)
            // already set, 0x4 becomes 0, but flags of 0 become 0x4.
            decorView.setSystemUiVisibility(
                    flags ^ View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
