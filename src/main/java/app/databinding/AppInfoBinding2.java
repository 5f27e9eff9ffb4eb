/*
 * Binds the inflated help and app-info screen, rooted in a NestedScrollView, to its views and
 * keeps its included header in step. Construction maps the tree into 21 slots once, passes three
 * layouts and the header to the base class, and then calls invalidateAll. That call sets the 0x2
 * bit under the lock and asks for a rebind. executeBindings takes and clears the bit, gives the
 * header its help title, black text and visible state, then runs the header's own bindings, so the
 * two always bind in the same pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class AppInfoBinding2 extends ThreeLayoutBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Holds all bits until the constructor's invalidateAll narrows it to 0x2; every access is inside
   * synchronized(this).
   */
  public long mDirtyFlags = -1L;

  public AppInfoBinding2(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private AppInfoBinding2(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Slots 4, 10 and 8 become firstLayout, secondLayout and thirdLayout, in that order, and slot
    // 2 becomes the header; casts fail with ClassCastException if the inflated views differ in
    // type.
    super(bindingComponent, root, (ConstraintLayout) bindings[4],
        (ConstraintLayout) bindings[10],
            (ConstraintLayout) bindings[8],
                (AbstractHeaderLayoutBinding) bindings[2]
    );
    // Type checks on the mapped views this binding does not keep
    TextView accountId = (TextView) bindings[16];
    TextView accountTitle = (TextView) bindings[15];
    TextView deviceId = (TextView) bindings[20];
    TextView fcmToken = (TextView) bindings[14];
    TextView fcmTokenTitle = (TextView) bindings[13];
    ImageView imageView3 = (ImageView) bindings[9];
    ImageView imageView4 = (ImageView) bindings[11];
    ImageView ivHelpQn = (ImageView) bindings[5];
    LinearLayout llHelpCenter = (LinearLayout) bindings[3];
    RelativeLayout rlFcmToken = (RelativeLayout) bindings[12];
    TextView rtmDeviceIdTitle = (TextView) bindings[19];
    TextView rtmToken = (TextView) bindings[18];
    TextView rtmTokenTitle = (TextView) bindings[17];
    TextView tvConactUs = (TextView) bindings[6];
    TextView tvHint = (TextView) bindings[7];
    ((NestedScrollView) bindings[0]).setTag(null);
    ((ConstraintLayout) bindings[1]).setTag(null);
    // Marking the header as contained makes its change requests rebind through this binding.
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
    // The header is invalidated too, so the executeBindingsOn call in the next pass rebinds it
    // fully rather than skipping it.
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
    // Own bit first, then the header: either one having work means the screen is not yet up to
    // date.
    if (header.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // The snapshot and reset share one lock so a concurrent invalidateAll cannot be cleared
    // without its pass running.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Bit 0x2 is set only by invalidateAll, so this block runs on the first pass and after each
    // later invalidateAll. Here the title is set before color and visibility, where 0 is
    // View.VISIBLE.
    if ((dirtyFlags & 0x2L) != 0) {
      header.setText(getRoot().getResources().getString(com.dalnovan.project502.android.R.string.set_help));
      header.setTextColor(getColorFromResource(getRoot(), com.dalnovan.project502.android.R.color.black));
      header.setVisibility(0);
    }
    // Flushing the header last makes the values set above show in this same pass.
    executeBindingsOn(header);
  }

  static {
    // The 21 must equal the slot count given to mapBindings. The header include is inside the view
    // in slot 1 and takes slot 2; named views without expressions take slots 3 to 20.
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    sIncludes.setIncludes(1, new String[] {"layout_header"},
        new int[] {2}, new int[] {com.dalnovan.project502.android.R.layout.layout_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.llHelpCenter, 3);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.clHelpQn, 4);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.ivHelpQn, 5);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.tvConactUs, 6);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.tvHint, 7);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.llTermsAndConditions, 8);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.imageView3, 9);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.llAppInfo, 10);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.imageView4, 11);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.rlFcmToken, 12);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.fcmTokenTitle, 13);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.fcmToken, 14);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.accountTitle, 15);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.accountId, 16);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.rtmTokenTitle, 17);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.rtmToken, 18);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.rtmDeviceIdTitle, 19);
    sViewsWithIds.put(com.dalnovan.project502.android.R.id.deviceId, 20);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is watched, so no field change ever marks this binding dirty.
    return false;
  }
}
