/*
 * Holds one TextView reference and has no behaviour of its own.
 */
package app.databinding;

import android.widget.TextView;

public final class TextViewHolder {
    public final TextView textView;

    public TextViewHolder(TextView textView) {
        this.textView = textView;
    }
}
