package bitmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Avatar helpers: the initials avatar shown where a contact has no picture, and decoding a stored
 * profile picture.
 */
public final class BitmapUtils {

    /** Background colours of the initials avatars, picked by list position. */
    public static final int[] colors = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6, 0xFF4FC3F7,
            0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F
    };

    /** Black or white, whichever reads better on the given background. */
    public static int getContrastColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /**
     * Shows the first letter of name on a coloured circle inside container; a recycled row reuses
     * the circle it already holds.
     */
    public static void loadAvatar(Activity activity, RelativeLayout container, int position, String name) {
        TextView initials = container.findViewWithTag("avatar");
        if (initials == null) {
            initials = new TextView(activity);
            initials.setTag("avatar");
            initials.setGravity(Gravity.CENTER);
            container.addView(initials, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int color = colors[Math.abs(position) % colors.length];
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        initials.setBackground(circle);
        initials.setTextColor(getContrastColor(color));
        initials.setText(name == null || name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase());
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
