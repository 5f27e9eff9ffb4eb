/*
 * Each instance carries a fixed page index chosen at construction, and a click moves the popup's
 * viewPager to it.
 */
package ui.emoji;

import android.view.View;

/**
 * Switches the popup's pager to the given page.
 */
public final class PageClickListener implements View.OnClickListener {

    public final EmojiPopup pager;
    public final int pageIndex;

    public PageClickListener(EmojiPopup p, int index) {
        this.pager = p;
        this.pageIndex = index;
    }

    @Override public void onClick(View v) {
        pager.viewPager.setCurrentItem(pageIndex);
    }
}
