package hani.momanii.supernova_emoji_library.Helper;

// Stand-in for the EmojiconEditText of an emoji library that no registry serves: the message box, a plain edit text.

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The message box; the emoji keyboard types into it.
 */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
