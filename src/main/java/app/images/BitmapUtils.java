package app.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the placeholder avatar of a contact that has no picture: the name's first letter on a
 * colour picked by the row position; decodes a stored profile picture.
 */
public final class BitmapUtils {
    public static final int[] colors = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00897B, 0xFF6D4C41,
        0xFF3949AB, 0xFF7CB342, 0xFFD81B60, 0xFF5E35B1, 0xFFFDD835, 0xFF00ACC1, 0xFF546E7A};

    /**
     * Black or white, whichever reads better on the given colour.
     */
    public static int getContrastColor(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 150 ? Color.BLACK : Color.WHITE;
    }

    public static void setDefaultContactIcon(Context context, ViewGroup container, int position, String name) {
        TextView initial = new TextView(context);
        initial.setText(name == null || name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase());
        initial.setTextColor(Color.WHITE);
        initial.setGravity(Gravity.CENTER);
        container.removeAllViews();
        container.addView(initial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(colors[position % colors.length]);
    }

    /** The picture at uri, or null when it can't be read. */
    public static Bitmap decodeBitmap(Context context, String uri) {
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
