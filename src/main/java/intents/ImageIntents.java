package intents;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public final class ImageIntents {
    /**
     * A chooser between the apps that pick a stored picture and the camera, which writes its
     * photo to output.
     */
    public static Intent createChooser(Activity activity, String title, Uri output) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        return Intent.createChooser(pick, title).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
    }
}
