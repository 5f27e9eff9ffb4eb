/*
 * Builds a chooser whose main entry is ACTION_GET_CONTENT for any openable file, with a camera
 * capture intent added as an extra first choice.
 */
package app.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The attachment chooser: any file from a document picker, or a new photo written to
 * cameraOutput.
 */
public final class ImageIntents {

    public static Intent createChooser(Context context, String title, Uri cameraOutput) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to cameraOutput instead of returning a
        // thumbnail, and the write grant lets it open that uri.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(pick, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        return chooser;
    }
}
