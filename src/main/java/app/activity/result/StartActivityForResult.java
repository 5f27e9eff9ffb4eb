/*
 * Passes the caller's Intent through unchanged and wraps whatever code and data come back in an
 * ActivityResult, so no interpretation of the result happens here.
 */
package app.activity.result;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public final Intent createIntent(final Context context, final Intent input) {
        return input;
    }

    @Override
    public final ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
