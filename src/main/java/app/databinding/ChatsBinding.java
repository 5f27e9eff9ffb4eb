/*
 * Binds the chats settings screen. Its root NestedScrollView (slot 0) becomes scrollContainer, and
 * the ConstraintLayout in slot 1 hosts layout_header, with that binding in slot 2. The constructor
 * hands both to ChatsBindingBase, links the header as a contained binding and calls invalidateAll
 * to set bit 0x2 and request a pass. executeBindings clears the flags under the lock and, when 0x2
 * was set, gives the header the set_chats title, black colour and visibility before running the
 * header's own bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.dalnovan.project502.android.R;

public final class ChatsBinding extends ChatsBindingBase {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        // Six slots; ids 3 to 5 from VIEW_IDS are mapped but not passed to the base class.
        IncludedLayouts includedLayouts = new IncludedLayouts(6);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(
                1,
                new String[]{"layout_header"},
                new int[]{2},
                new int[]{R.layout.layout_header}
        );

        SparseIntArray viewIdMap = new SparseIntArray();
        VIEW_IDS = viewIdMap;
        viewIdMap.put(R.id.fragmentContainerView2, 3);
        viewIdMap.put(R.id.llChatBackup, 4);
        viewIdMap.put(R.id.llChatHistory, 5);
    }

    public ChatsBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View rootView
    ) {
        this(bindingComponent, rootView, mapBindings(
                bindingComponent,
                rootView,
                6,
                INCLUDES,
                VIEW_IDS
        ));
    }

    private ChatsBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View rootView,
            Object[] bindings
    ) {
        // Slot 0 is the root-tagged NestedScrollView, passed on as the scroll container.
        super(bindingComponent, rootView,
                (AbstractHeaderLayoutBinding) bindings[2],
                (NestedScrollView) bindings[0]);

        dirtyFlags = -1L;

        ((ConstraintLayout) bindings[1]).setTag(null);

        if (headerBinding != null) {
            setContainedBinding(headerBinding);
        }

        // Clears slot 0's tag through the base field; no line above clears it.
        this.scrollContainer.setTag(null);

        rootView.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // With flags 2 from invalidateAll, 2 & 0x2 = 2 and the header block runs; flags 0 skips
        // it.
        if ((flags & 0x2L) != 0L) {
            // TITLE TEXT
            headerBinding.setText(
                    getRoot().getResources().getString(R.string.set_chats)
            );

            // TITLE COLOR
            headerBinding.setTextColor(getColorFromResource(getRoot(), R.color.black));

            // VISIBILITY
            headerBinding.setVisibility(View.VISIBLE);
        }

        // Runs after the setters so the header applies the new title in this same pass.
        executeBindingsOn(headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return headerBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x2, the only one this class tests.
            dirtyFlags = 0x2L;
        }

        headerBinding.invalidateAll();
        requestRebind();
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
