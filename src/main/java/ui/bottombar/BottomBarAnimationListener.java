/*
 * Finishes a bottom app bar menu change once its animation ends. The stored bar, menu view,
 * alignment mode and replace flag are fixed at construction. On a normal end, any pending menu
 * held in the bar's o0 is applied, then a MenuTranslator positions the action menu view. After a
 * cancel nothing is done.
 */
package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomBarAnimationListener extends AnimatorListenerAdapter {
    /**
     * Android calls onAnimationCancel before onAnimationEnd on a cancel, so this flag stops the
     * end handler from applying a cancelled change.
     */
    public boolean cancelled;
    public final int menuAlignmentMode;
    public final boolean replace;
    public final BottomAppBar bar;
    public final ActionMenuView targetActionMenuView;

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!this.cancelled) {

            // True exactly when a pending menu value is waiting in o0.
            boolean hideOverflow = true;
            if (this.bar.o0 == 0) {
                hideOverflow = false;
            }
            BottomAppBar bottomAppBar = this.bar;
            int pendingMenu = bottomAppBar.o0;
            // o0 is read once and zeroed before use, so a later end callback finds nothing pending
            // and skips this block.
            if (pendingMenu != 0) {
                bottomAppBar.o0 = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.o(pendingMenu);
            }
            BottomAppBar bar2 = this.bar;
            ActionMenuView actionMenuView = this.targetActionMenuView;
            int alignmentMode = this.menuAlignmentMode;
            boolean replaceMenu = this.replace;
            // Fails with NullPointerException before the translator is built if the bar is null.
            Objects.requireNonNull(bar2);
            MenuTranslator translator = new MenuTranslator(bar2, actionMenuView, alignmentMode, replaceMenu);
            // A freshly inflated menu is translated once the view has handled the post
            if (hideOverflow) {
                actionMenuView.post(translator);
            } else {
                translator.run();
            }
        }
    }

    public BottomBarAnimationListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int alignmentMode, boolean replaceMenu) {
        this.bar = bottomAppBar;
        this.targetActionMenuView = actionMenuView;
        this.menuAlignmentMode = alignmentMode;
        this.replace = replaceMenu;
    }
}
