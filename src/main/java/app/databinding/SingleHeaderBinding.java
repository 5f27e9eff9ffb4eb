/*
 * Base for screens that keep only an included header binding, stored once at construction for
 * subclasses to use.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SingleHeaderBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  public final AbstractHeaderLayoutBinding header;

  static {
    DEFAULT_VALUE = 0;
  }

  public SingleHeaderBinding(final Object bindingComponent, final View root,
      final AbstractHeaderLayoutBinding header2) {
    // The 1 tells ViewDataBinding how many local fields it observes.
    super(bindingComponent, root, 1);
    this.header = header2;
  }
}
