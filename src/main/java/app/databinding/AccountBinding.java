/*
 * Binds a NestedScrollView layout to its views: mapBindings fills a 15-slot array using the static
 * INCLUDES and VIEW_IDS tables, and the private constructor passes chosen slots to the superclass.
 * State is one dirtyFlags word guarded by the instance lock. invalidateAll sets bit 0x2 and
 * requests a rebind. executeBindings then takes and clears the bits, writes the set_account title,
 * black text colour and VISIBLE to the superclass's infoBinding when 0x2 was set, and runs that
 * child's bindings. No layout variables or observable fields are handled.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.dalnovan.project502.android.R;

public final class AccountBinding extends AbstractProfileBinding {

    /**
     * The view in slot 1 hosts one include, layout_header, and that include's binding goes into
     * slot 3.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps a view id to its slot; for example, R.id.clLogout lands in slot 11, while slots 0 and 1
     * are the tagged root views.
     */
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        IncludedLayouts includedLayouts = new IncludedLayouts(15);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(
                1,
                new String[]{"layout_header"},
                new int[]{3},
                new int[]{R.layout.layout_header}
        );

        SparseIntArray viewIdMap = new SparseIntArray();
        VIEW_IDS = viewIdMap;
        viewIdMap.put(R.id.layoutHeader, 2);
        viewIdMap.put(R.id.viewDivider1, 4);
        viewIdMap.put(R.id.clEditProfile, 5);
        viewIdMap.put(R.id.ivEditUser, 6);
        viewIdMap.put(R.id.tvEpTitle, 7);
        viewIdMap.put(R.id.tvEpHint, 8);
        viewIdMap.put(R.id.encrptionInfo, 9);
        viewIdMap.put(R.id.ivEncQn, 10);
        viewIdMap.put(R.id.clLogout, 11);
        viewIdMap.put(R.id.ivLImg, 12);
        viewIdMap.put(R.id.tvLTitle, 13);
        viewIdMap.put(R.id.tvLHint, 14);
    }

    public AccountBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View rootView
    ) {
        this(bindingComponent, rootView, mapBindings(
                bindingComponent,
                rootView,
                15,
                INCLUDES,
                VIEW_IDS
        ));
    }

    private AccountBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View rootView,
            Object[] bindings
    ) {
        // Slot 2 stays null if no view was found, so ProfileViewBinding.bind runs only when that
        // view exists.
        super(bindingComponent, rootView,
                (ConstraintLayout) bindings[5],
                (ConstraintLayout) bindings[11],
                (ConstraintLayout) bindings[9],
                bindings[2] != null
                        ? ProfileViewBinding.bind((View) bindings[2])
                        : null,
                (AbstractHeaderLayoutBinding) bindings[3],
                (View) bindings[4]);

        // All bits are set until invalidateAll at the end narrows them to 0x2.
        dirtyFlags = -1L;

        ((NestedScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);

        // Makes the child a contained binding so its rebind requests go through this binding.
        if (infoBinding != null) {
            setContainedBinding(infoBinding);
        }

        rootView.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Snapshot and clear in one locked step, so an invalidateAll racing this pass sets the bit
        // again for the next pass instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // After construction flags is 2, and 2 & 0x2 = 2, so the header values are written; a pass
        // that starts at 0 skips them.
        if ((flags & 0x2L) != 0L) {
            infoBinding.setText(getRoot().getResources()
                    .getString(R.string.set_account));
            infoBinding.setTextColor(getColorFromResource(getRoot(), R.color.black));
            infoBinding.setVisibility(View.VISIBLE);
        }

        // Re-bind child binding
        executeBindingsOn(infoBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return infoBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, since 0x2 is the only bit this binding tests.
            dirtyFlags = 2L;
        }

        infoBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
