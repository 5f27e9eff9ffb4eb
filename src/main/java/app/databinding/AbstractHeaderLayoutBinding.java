/*
 * Base for the header layout binding: exposes the icon and label views and keeps text, textColor
 * and visibility. The setters store these values, and HeaderLayoutBinding applies them to the
 * views on its next executeBindings.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractHeaderLayoutBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView label;
    public String text;
    public int textColor;
    public int visibility;

    public AbstractHeaderLayoutBinding(Object object, View rootView, ImageView icon, TextView label) {
        super(object, rootView, 0);
        this.icon = icon;
        this.label = label;
    }

    public abstract void setVisibility(int visibility);

    public abstract void setText(String text);

    public abstract void setTextColor(int textColor);
}
