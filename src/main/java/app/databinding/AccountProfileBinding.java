/*
 * Binds the inflated account-profile screen to its views and keeps the included header in step
 * with it. The public constructor walks the view tree once with mapBindings, filling a 20-slot
 * array from the include table and the id table built in the static block. It then hands chosen
 * slots to the base class and registers the header. One dirty bit, 0x2, read and written under the
 * object's lock, links invalidateAll, hasPendingBindings and executeBindings: setting the bit
 * schedules a pass, and the pass clears it, sets the header's visibility, color and title, then
 * flushes the header.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class AccountProfileBinding extends EditProfileBindingBase {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Pending-work bits. The field starts with every bit set, but the constructor's invalidateAll
   * replaces that with 0x2, the only bit any method here sets or tests.
   */
  public long mDirtyFlags = -1L;

  public AccountProfileBinding(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private AccountProfileBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Slots 12, 7, 6, 2, 10 and 4 go to the base class, cast to the types it takes; a layout whose
    // view in one of these slots has another type fails here with ClassCastException.
    super(bindingComponent, root, (ConstraintLayout) bindings[12],
        (ConstraintLayout) bindings[7],
            (ImageView) bindings[6],
                (AbstractHeaderLayoutBinding) bindings[2],
        (TextView) bindings[10], (View) bindings[4]

    );
    // Type checks on the mapped views this binding does not keep
    ConstraintLayout clPrivacy = (ConstraintLayout) bindings[16];
    CardView cvProfile = (CardView) bindings[5];
    ImageView imageView = (ImageView) bindings[3];
    ImageView imageView2 = (ImageView) bindings[9];
    ImageView ivBlockedContacts = (ImageView) bindings[13];
    ImageView ivName = (ImageView) bindings[8];
    ImageView ivPrivacy = (ImageView) bindings[17];
    TextView tvBlockedContacts = (TextView) bindings[15];
    TextView tvBlockedContactsTitle = (TextView) bindings[14];
    TextView tvNameHint = (TextView) bindings[11];
    TextView tvPrivacyHint = (TextView) bindings[19];
    TextView tvPrivacyTitle = (TextView) bindings[18];
    ((ConstraintLayout) bindings[0]).setTag(null);
    ((ConstraintLayout) bindings[1]).setTag(null);
    // Registering the header as contained routes its rebind requests through this binding instead
    // of letting it schedule its own passes.
    ViewDataBinding headerBinding = this.headerBinding;
    if (headerBinding != null) {
      setContainedBinding(headerBinding);
    }
    // The dataBinding tag lets DataBindingUtil.getBinding(root) return this object later.
    root.setTag(com.dalnovan.project502.android.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    headerBinding.invalidateAll();
    super.requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending header work counts as pending for this screen, so callers can treat the pair as one
    // unit.
    if (headerBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing the flags in one locked step means an invalidateAll that arrives during
    // the pass sets a fresh bit and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // With dirtyFlags 0x2, 0x2 & 0x2 is 2, so the header is set up; on a later pass without
    // invalidateAll the flags are 0 and only the flush below runs. Visibility 0 is View.VISIBLE.
    if ((dirtyFlags & 0x2L) != 0) {
      headerBinding.setVisibility(0);
      headerBinding.setTextColor(getColorFromResource(getRoot(), com.dalnovan.project502.android.R.color.black));
      headerBinding.setText(getRoot().getResources().getString(com.dalnovan.project502.android.R.string.set_acnt_edit_profile));
    }
    executeBindingsOn(headerBinding);
  }

  static {
    // The 20 must match the slot count given to mapBindings. The header include sits inside the
    // view in slot 1 and takes slot 2; the id table gives the other named views slots 3 to 19.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(1, new String[] {"layout_header"},
        new int[] {2}, new int[] {com.dalnovan.project502.android.R.layout.layout_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.imageView, 3);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.viewDivider1, 4);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.cvProfile, 5);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.ivProfileImage, 6);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.clName, 7);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.ivName, 8);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.imageView2, 9);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.tvName, 10);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.tvNameHint, 11);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.clBlockedContacts, 12);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.ivBlockedContacts, 13);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.tvBlockedContactsTitle, 14);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.tvBlockedContacts, 15);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.clPrivacy, 16);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.ivPrivacy, 17);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.tvPrivacyTitle, 18);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.tvPrivacyHint, 19);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
