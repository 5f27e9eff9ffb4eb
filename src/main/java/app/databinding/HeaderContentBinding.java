/*
 * Base for screens whose only kept child is an included header binding, stored once and read by
 * subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HeaderContentBinding extends ViewDataBinding {

  public final AbstractHeaderLayoutBinding header;

  public HeaderContentBinding(final Object bindingComponent, final View root,
      final AbstractHeaderLayoutBinding header2) {
    // The 1 is the number of locally observed fields handed to ViewDataBinding.
    super(bindingComponent, root, 1);
    this.header = header2;
  }
}
