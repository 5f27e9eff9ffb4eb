package hani.momanii.supernova_emoji_library.Helper;

// Stand-in for the EmojiconTextView of an emoji library that no registry serves: a text view that draws emoji with the device font.

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows emoji; with the system default set it draws them with the device font,
 * which is the only way this app draws them.
 */
public class EmojiconTextView extends AppCompatTextView {
    public boolean useSystemDefault;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
