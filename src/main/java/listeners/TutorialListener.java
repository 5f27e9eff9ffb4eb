package listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import androidx.preference.PreferenceManager;

/**
 * Ends the first-run tutorial of the add-contact button: once the user has gone through it, the
 * run count that ContactNames.getRunCount reads is raised so it is not shown again.
 */
public final class TutorialListener implements TapTargetSequence.Listener {
    public static final String RUN_COUNT_KEY = "tutorial_run_count";
    public final Activity activity;
    public final View root;

    public TutorialListener(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    @Override
    public void onSequenceFinish() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putInt(RUN_COUNT_KEY, prefs.getInt(RUN_COUNT_KEY, 0) + 1).apply();
    }

    @Override
    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
    }

    @Override
    public void onSequenceCanceled(TapTarget lastTarget) {
        onSequenceFinish();
    }
}
