/*
 * Shows an image in an ImageView by parsing a string into a Uri and handing it to setImageURI,
 * which loads it on the calling thread.
 */
package app.image;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.widget.ImageView;

@SuppressLint("InlinedApi")
public final class ImageUris
{
    public static void setImageFromUri(final ImageView imageView, final String uri)
    {
        imageView.setImageURI(Uri.parse(uri));
    }
}
