/*
 * Binds the inflated notification-settings screen: a root layout holding the included header and a
 * fragment container. The constructor maps 3 slots, hands the header in slot 1 to the base class,
 * registers it as contained, and calls invalidateAll. The single 0x2 bit, guarded by the object
 * lock, marks that the header still needs its visible state, black text and notification title.
 * executeBindings applies these and then flushes the header's own bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public final class NotificationSettingsBinding extends SingleHeaderBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags = -1L;

  public NotificationSettingsBinding(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NotificationSettingsBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, (AbstractHeaderLayoutBinding) bindings[1]
    );
    // Type check on the mapped view this binding does not keep
    FragmentContainerView fragmentContainerView2 = (FragmentContainerView) bindings[2];
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Containment makes the header's rebind requests run through this binding.
    ViewDataBinding headerBinding = header;
    if (headerBinding != null) {
      setContainedBinding(headerBinding);
    }
    root.setTag(com.dalnovan.project502.android.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Invalidating the header too makes sure the flush in the next pass rebinds it instead of
    // finding nothing to do.
    header.invalidateAll();
    super.requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (header.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and reset happen together under the lock, so an invalidateAll during the pass sets
    // a new bit for another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only invalidateAll sets 0x2, so with flags 0x2 the test yields 2 and the header is
    // configured; with flags 0 it is skipped. Visibility 0 equals View.VISIBLE.
    if ((dirtyFlags & 0x2L) != 0) {
      header.setVisibility(0);
      header.setTextColor(getColorFromResource(getRoot(), com.dalnovan.project502.android.R.color.black));
      header.setText(getRoot().getResources().getString(com.dalnovan.project502.android.R.string.set_notification));
    }
    executeBindingsOn(header);
  }

  static {
    // Three slots: root in slot 0, header include placed inside it at slot 1, and the fragment
    // container found by id at slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"layout_header"},
        new int[] {1}, new int[] {com.dalnovan.project502.android.R.layout.layout_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.fragmentContainerView2, 2);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
