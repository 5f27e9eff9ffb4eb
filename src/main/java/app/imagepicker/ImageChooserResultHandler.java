/*
 * Handles the chooser result for the profile image. On success it takes the camera output URI that
 * the picker stored, or the URI that a gallery pick returned, and starts a decode task on the
 * picker. When no URI can be found, it shows an error snackbar instead. Results other than OK are
 * ignored.
 */
package app.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import colors.ColorPalette;

import com.dalnovan.project502.android.R;

import androidx.core.content.ContextCompat;

import snackbar.SnackbarBuilder;

public final class ImageChooserResultHandler implements ActivityResultCallback<ActivityResult> {
    public final ProfileImagePicker picker;

    @Override
    public void onActivityResult(ActivityResult resultData) {
        Intent intent = resultData.getData();
        int resultCode = resultData.getResultCode();
        Log.i("ImageChooser", "OnActivityResult code " + resultCode);

        Uri selectedUri = null;

        // Any non-OK result, such as a cancel, returns without touching the picker.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        selectedUri = picker.selectedImageUri;
        // A null intent or an image-capture action counts as a camera result and keeps the file
        // URI the picker set before launch; otherwise the picked item's data URI is used.
        boolean isCamera = (intent == null ||
                MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()));

        if (!isCamera) {
            selectedUri = (intent == null ? null : intent.getData());
        }

        if (selectedUri == null) {
            Log.d("ImageChooser", "onActivityResult: RESULT_OK mSelectedFileUri is null");
            Context context = picker.host;
            CharSequence text = context.getText(R.string.error_selecting_attachment);
            Drawable icon = ContextCompat.getDrawable(context, 2131230810);
            // With a tint set, the snackbar color is resolved from it; without one the builder's
            // default color is used.
            Integer tintColor = SnackbarBuilder.tintColor;
            Integer color = SnackbarBuilder.defaultColor;
            if (tintColor != null) {
                int tint = tintColor;
                color = ColorPalette.resolveColor(tint, tint, true);
            }
            SnackbarBuilder.create(
                    context,
                    text,
                    icon,
                    color,
                    SnackbarBuilder.tintColor).show();
        }
        else {
            Log.d("ImageChooser", "onActivityResult: RESULT_OK mSelectedImageUri" + selectedUri.toString());

            // The decode task is an inner class, so it is created on the picker instance and
            // writes its bitmap back there.
            picker.new ImageDecodeTask(picker.host, selectedUri).execute();
        }
    }

    public ImageChooserResultHandler(ProfileImagePicker path) {
        this.picker = path;
    }
}
