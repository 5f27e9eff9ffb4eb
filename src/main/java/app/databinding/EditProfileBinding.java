/*
 * Binds the inflated profile-editing form to its views and keeps the included header in step. The
 * constructor maps 9 slots and gives the header, in slot 2, to the base class. It binds the
 * profile view in slot 1 when that slot is filled, and then calls invalidateAll. That sets the
 * single 0x2 bit and requests a pass. The pass clears the bit, sets the header's title and black
 * text color, and flushes the header. Unlike the settings screens, it leaves the header's
 * visibility untouched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class EditProfileBinding extends HeaderContentBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Bit set of pending work; starts fully set and is narrowed to 0x2 by the constructor's
   * invalidateAll.
   */
  public long mDirtyFlags = -1L;

  public EditProfileBinding(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private EditProfileBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, (AbstractHeaderLayoutBinding) bindings[2]
    );
    // Type checks on the mapped views this binding does not keep
    MaterialButton btnChangePassword = (MaterialButton) bindings[7];
    MaterialButton btnSubmit = (MaterialButton) bindings[8];
    // Slot 1 is filled only when a view with the layoutHeader id exists, so the bind call is
    // guarded against null.
    if (bindings[1] != null) {
      ProfileViewBinding.bind((View) bindings[1]);
    }
    LinearLayout llFirstName = (LinearLayout) bindings[3];
    TextInputEditText textEditEmailID = (TextInputEditText) bindings[6];
    TextInputEditText textEditFirstName = (TextInputEditText) bindings[4];
    TextInputEditText textEditLastName = (TextInputEditText) bindings[5];
    ((ConstraintLayout) bindings[0]).setTag(null);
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
    // The header must be invalidated as well, or its own bindings would stay clean and not rerun.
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
    synchronized(this) {
      // Taking and clearing the flags under one lock keeps a concurrent invalidateAll from being
      // wiped out before it is served.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // For dirtyFlags 0x2 the test gives 2, so the title and color are applied; a pass with flags 0
    // only flushes the header.
    if ((dirtyFlags & 0x2L) != 0) {
      header.setText(getRoot().getResources().getString(com.dalnovan.project502.android.R.string.account_offline));
      header.setTextColor(getColorFromResource(getRoot(), com.dalnovan.project502.android.R.color.black));
    }
    executeBindingsOn(header);
  }

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    // Here the include sits directly in the root, slot 0, and its binding takes slot 2.
    sIncludes.setIncludes(0, new String[] {"layout_header"},
        new int[] {2}, new int[] {com.dalnovan.project502.android.R.layout.layout_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.layoutHeader, 1);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.llFirstName, 3);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.textEditFirstName, 4);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.textEditLastName, 5);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.textEditEmailID, 6);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.btnChangePassword, 7);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.btnSubmit, 8);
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
