/*
 * Base for a screen that keeps three constraint layouts plus an included header binding, each
 * stored once and final.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ThreeLayoutBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final ConstraintLayout firstLayout;

  public final ConstraintLayout secondLayout;

  public final ConstraintLayout thirdLayout;

  public final AbstractHeaderLayoutBinding header;

  static {
    DEFAULT_VALUE = 0;
  }

  public ThreeLayoutBinding(final Object bindingComponent, final View root,
      final ConstraintLayout firstLayout2, final ConstraintLayout secondLayout2,
      final ConstraintLayout thirdLayout2, final AbstractHeaderLayoutBinding header2) {
    // The 1 is the count of locally observed fields given to ViewDataBinding.
    super(bindingComponent, root, 1);
    // Fields keep the order of the constructor parameters, so a subclass must pass its layouts as
    // first, second and third.
    this.firstLayout = firstLayout2;
    this.secondLayout = secondLayout2;
    this.thirdLayout = thirdLayout2;
    this.header = header2;
  }
}
