/*
 * When invoked with the floating action button, sets its horizontal translation to the value bar.F
 * computes from the stored amount, then registers a further a_2 listener on the button through o
 * with true.
 */
package ui.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Objects;

public final class FabTranslationListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bar;
    public final int translationX;
    public FabTranslationListener(BottomAppBar bar, int i) {
        this.bar = bar;
        this.translationX = i;
    }


    @Override
    public final void a(FloatingActionButton fab) {
        fab.setTranslationX(this.bar.F(this.translationX));
        fab.o(new FloatingActionButton.a_2() {

            @Override
            public final void b() {
                BottomAppBar bar = FabTranslationListener.this.bar;
                int i = BottomAppBar.r0;
                Objects.requireNonNull(bar);
            }
        }, true);
    }
}
