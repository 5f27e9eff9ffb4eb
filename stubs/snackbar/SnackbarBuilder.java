// Stand-in for a toast library that no registry serves: a toast with an icon on a coloured background.
package snackbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

public class SnackbarBuilder {
    // The icon's tint, or null to keep its own colours.
    public static Integer tintColor;
    public static Integer defaultColor = 0xFF353A3E;

    public static Toast create(Context context, CharSequence text, Drawable icon, Integer color, Integer tint) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(32, 24, 32, 24);
        view.setBackgroundColor(color);
        if (icon != null && tint != null) {
            icon.mutate().setTint(tint);
        }
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
