/*
 * Sets the action menu view's horizontal translation to the value bar.E computes from that view,
 * the alignment mode and the replace flag; as a Runnable it can be posted to the view's queue or
 * run directly.
 */
package ui.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuTranslator implements Runnable {
    public final boolean replace;
    public final BottomAppBar bar;
    public final ActionMenuView targetActionMenuView;
    public final int targetAlign;

    public MenuTranslator(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int alignmentMode, boolean replaceMenu) {
        this.bar = bottomAppBar;
        this.targetActionMenuView = actionMenuView;
        this.targetAlign = alignmentMode;
        this.replace = replaceMenu;
    }

    @Override
    public final void run() {
        this.targetActionMenuView.setTranslationX(this.bar.E(this.targetActionMenuView, this.targetAlign, this.replace));
    }
}
