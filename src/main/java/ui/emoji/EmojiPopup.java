/*
 * Inflates the emoji layout as the popup's content and fills its pager with two pages, recent
 * emoji at index 0 and the full grid at index 1, each built with this popup and the
 * useSystemDefault flag. The page tabs and the backspace key get listener objects that hold this
 * popup, so they can reach its pager and the listener fields set from outside.
 * setSizeForSoftKeyboard attaches a layout listener to rootView, and showPopup anchors the window
 * at the bottom of rootView's window.
 */
package ui.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnovan.project502.android.R;

import java.util.Arrays;
import java.util.List;

/**
 * The emoji keyboard: a window in the soft keyboard's place with a page of recent emoji and a page
 * of all emoji, page buttons and a backspace key.
 */
public class EmojiPopup extends PopupWindow {
    public final View rootView;
    public final Context context;
    public ViewPager viewPager;
    public int keyboardHeight;
    public boolean keyboardOpen;
    /**
     * Set when the popup was asked for before the keyboard opened; it shows once it has.
     */
    public boolean pendingShow;
    public OnBackspaceListener backspaceListener;
    public OnKeyboardListener keyboardListener;
    public EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;

    public EmojiPopup(View rootView, Context context, boolean useSystemDefault) {
        super(context);
        this.rootView = rootView;
        this.context = context;
        // With no parent given, the root element's layout attributes in the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.emojicons, null);
        setContentView(view);
        viewPager = view.findViewById(R.id.emojis_pager);
        // The list order is the page order; the tabs below are built with the same indexes, 0 for
        // the recent tab and 1 for the all tab.
        List<EmojiconGridView> pages = Arrays.asList(
            new RecentEmojiconView(context, this, useSystemDefault),
            new EmojiconGridView(context, null, null, this, useSystemDefault));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page's root view is also the pager's key object, which is why
                // isViewFromObject compares by identity.
                container.addView(pages.get(position).rootView);
                return pages.get(position).rootView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        view.findViewById(R.id.emojis_tab_recent).setOnClickListener(new PageClickListener(this, 0));
        view.findViewById(R.id.emojis_tab_all).setOnClickListener(new PageClickListener(this, 1));
        view.findViewById(R.id.emojis_backspace).setOnClickListener(new BackspaceClickListener(this));
    }

    /**
     * Follows the soft keyboard, so that the popup takes its height.
     */
    public void setSizeForSoftKeyboard() {
        // Each call adds one more listener; none is removed here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
    }

    public void showPopup() {
        // rootView only supplies the window; the popup sits at the bottom with no offset.
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public interface OnBackspaceListener {
        void onBackspace();
    }

    public interface OnKeyboardListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardClose();
    }
}
