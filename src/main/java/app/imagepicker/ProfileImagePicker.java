/*
 * Drives the profile avatar on a host activity. Tapping the avatar launches a chooser whose result
 * goes to ImageChooserResultHandler, which starts ImageDecodeTask. The task downsamples and
 * rotates the image in the background and saves a JPEG copy, then on the UI thread shows the image
 * and the delete button. selectedImageUri is shared: a tap sets it to a camera temp file, and the
 * task compares against it to tell a capture from a content URI. The constructor registers for
 * results, so it must run before the host is started.
 */
package app.imagepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import com.dalnovan.project502.android.Application.ROKApplication;
import com.dalnovan.project502.android.R;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import intents.ImageIntents;

import app.mimevik.BaseRtcActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Random;

public final class ProfileImagePicker {

    /**
     * File URI handed to the camera as its output; set on every avatar tap and cleared by delete.
     */
    public Uri selectedImageUri;
    /**
     * URI of the last saved JPEG copy; it keeps its old value when saving fails.
     */
    public Uri savedImageUri;
    /**
     * Written by the decode task off the UI thread and read later in onPostExecute.
     */
    public Bitmap selectedBitmap = null;
    public BaseRtcActivity host;

    public ImageView avatarView;
    public ImageButton deleteButton;

    public ActivityResultLauncher<Intent> pickerLauncher;

    public ProfileImagePicker(BaseRtcActivity host) {

        this.host = host;
        avatarView = host.findViewById(R.id.ivProfileImage);
        deleteButton = host.findViewById(R.id.ivDeleteImage);
        // selectedBitmap is still null here, so the delete button always starts hidden.
        deleteButton.setVisibility(selectedBitmap != null ? View.VISIBLE : View.GONE);

        // Registering for results has to happen during setup, before the host is started.
        pickerLauncher = host.registerForActivityResult(
                new StartActivityForResult(),
                new app.imagepicker.ImageChooserResultHandler(this));

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap reuses one temp file name in the external cache dir, so a new capture
                // overwrites the previous one.
                selectedImageUri = Uri.fromFile(new File(
                        host.getExternalCacheDir(),
                        "tmp_camera_image.jpg"));

                Intent intent = ImageIntents.createChooser(
                        host,
                        host.getString(R.string.profile_image_chooser_title),
                        selectedImageUri);

                pickerLauncher.launch(intent);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete clears only the URI and the views; selectedBitmap and savedImageUri keep
                // their values.
                selectedImageUri = null;
                avatarView.setImageResource(R.drawable.default_avatar);
                deleteButton.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Decodes the chosen image off the UI thread, holding the activity only weakly so a pending
     * task does not keep it alive.
     */
    public final class ImageDecodeTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<Activity> activityRef;
        public Uri imageUri;

        public ImageDecodeTask(Activity activity, Uri uri) {
            this.activityRef = new WeakReference<>(activity);
            this.imageUri = uri;
        }

        @Override
        public Void doInBackground(Void... params) {
            final Activity activity = activityRef.get();
            if (imageUri == null) {
                return null;
            }
            try {
                final int targetWidth = 400;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the dimensions, not the pixels.
                options.inJustDecodeBounds = true;
                final ContentResolver cr = activity.getContentResolver();

                // check bitmap dimensions
                if (imageUri.equals(null)) {
                    BitmapFactory.decodeFile(imageUri.getPath(), options);
                } else {
                    InputStream is = cr.openInputStream(imageUri);
                    BitmapFactory.decodeStream(is, null, options);
                    is.close();
                }
                final int sourceDimension = Math.max(options.outHeight, options.outWidth);

                int inSampleSize = 1;
                // Doubles the sample size while halving once more would still leave the longer
                // side above 400. For 3000px, 1500>400 gives 2, 750>400 gives 4, and 375 stops the
                // loop, so inSampleSize is 4 and the decoded side is about 750.
                for (; sourceDimension / (inSampleSize << 1) > targetWidth; inSampleSize <<= 1) { }

                Log.d("ImageChooser", "inSampleSize=" + inSampleSize);

                Bitmap bitmap = null;
                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;
                int rotate = 0;

                // A URI equal to the camera temp file is read as a file path, rotated by its EXIF
                // orientation, and the temp file is then deleted. Any other URI is read through
                // the content resolver, with its orientation taken from the media store.
                if (imageUri.equals(selectedImageUri)) {
                    String path = imageUri.getPath();
                    bitmap = BitmapFactory.decodeFile(path, options);
                    ExifInterface exif = new ExifInterface(path);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        case ExifInterface.ORIENTATION_NORMAL:
                        default:
                            rotate = 0;
                            break;
                    }
                    boolean deleted = new File(path).delete();
                    Log.d("ImageChooser", "deleted=" + deleted);
                } else {
                    InputStream is = cr.openInputStream(imageUri);
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    Cursor cursor = activity.getContentResolver().query(
                            imageUri,
                            new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
                    if (cursor != null) {
                        // The orientation is used only when exactly one row comes back; otherwise
                        // rotate stays 0.
                        if (cursor.getCount() == 1 && cursor.getColumnCount() > 0) {
                            cursor.moveToFirst();
                            rotate = cursor.getInt(0);
                        }
                        cursor.close();
                    }
                }

                // Because rotate is non-zero the matrix is not identity, so createBitmap returns a
                // new bitmap and the original can be recycled.
                if (rotate != 0 && bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    Bitmap rotatedBitmap =
                            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = rotatedBitmap;
                }

                selectedBitmap = bitmap;

                if (selectedBitmap != null) {
                    // Named from the user ID followed by a random long, so repeated picks write
                    // separate files under the pictures dir.
                    final File outputFile = new File(
                            ROKApplication.instance.getExternalFilesDir("pictures") + File.separator,
                            String.format("%s%s.jpg", ROKApplication.instance.getUserID(), (new Random()).nextLong()));
                    try {
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        // Written at JPEG quality 85; savedImageUri is set only after the stream
                        // flushes and closes without error.
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                        fos.flush();
                        fos.close();
                        savedImageUri = Uri.fromFile(outputFile);
                    } catch (FileNotFoundException e) {
                        Log.e("ImageChooser", "FileNotFoundException whilst trying to write group image", e);
                    } catch (IOException e) {
                        Log.e("ImageChooser", "IOException whilst tyring to write group image", e);
                    }
                }
            } catch (IOException e) {
                Log.e("ImageChooser", "Unable to open group image: selectedImageUri=" + imageUri, e);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread. A null bitmap, from a failed or empty decode, resets the
            // default avatar and hides delete.
            if (avatarView != null) {
                if (selectedBitmap != null) {
                    avatarView.setImageBitmap(selectedBitmap);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                else {
                    avatarView.setImageResource(R.drawable.default_avatar);
                    deleteButton.setVisibility(View.GONE);
                }
            }
        }
    }

}
