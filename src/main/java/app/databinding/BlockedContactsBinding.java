/*
 * Binds the blocked-contacts screen. mapBindings fills five slots; the ListView, ImageView, header
 * binding and no_user TextView are passed to BlockedContactsBindingBase, and the header include
 * becomes a contained binding. A rebind pass with bit 0x2 set makes the header visible, black and
 * titled set_privacy_blocked_contacts, then flushes the header's own bindings. The list contents
 * are not touched here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalnovan.project502.android.R;

public final class BlockedContactsBinding extends BlockedContactsBindingBase {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        // Five slots: 0 is the root ConstraintLayout, 1 is the header include, and 2 to 4 come via
        // VIEW_IDS.
        IncludedLayouts includedLayouts = new IncludedLayouts(5);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(
                0,
                new String[]{"layout_header"},
                new int[]{1},
                new int[]{R.layout.layout_header}
        );

        SparseIntArray viewIdMap = new SparseIntArray();
        VIEW_IDS = viewIdMap;
        viewIdMap.put(R.id.iVBlockContact, 2);
        viewIdMap.put(R.id.contact_list, 3);
        viewIdMap.put(R.id.no_user, 4);
    }

    public BlockedContactsBinding(
            androidx.databinding.DataBindingComponent component,
            View rootView
    ) {
        // The slot count 5 must match the IncludedLayouts size above.
        this(component, rootView, mapBindings(component, rootView, 5, INCLUDES, VIEW_IDS));
    }

    private BlockedContactsBinding(
            androidx.databinding.DataBindingComponent component,
            View rootView,
            Object[] bindings
    ) {
        // The order follows the base constructor (list, icon, header, text), not the slot order 3,
        // 2, 1, 4.
        super(component, rootView,
                (ListView)    bindings[3],
                (ImageView)   bindings[2],
                (AbstractHeaderLayoutBinding) bindings[1],
                (TextView)    bindings[4]
        );

        // Every bit is set here; invalidateAll below replaces this with 0x2.
        dirtyFlags = -1L;

        ((ConstraintLayout) bindings[0])
                .setTag(null);

        if (headerBinding != null) {
            setContainedBinding(headerBinding);
        }

        rootView.setTag(R.id.dataBinding, this);
        // Runs after the tags are cleared and the child is linked, so the first scheduled pass
        // sees a fully set-up binding.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // For example, flags 2 gives 2 & 0x2 = 2, so the block runs; flags 0 skips it, and only
        // the header's own pending bindings run.
        if ((flags & 0x2L) != 0L) {
            headerBinding.setVisibility(View.VISIBLE);

            headerBinding.setTextColor(
                    getColorFromResource(getRoot(), R.color.black)
            );

            headerBinding.setText(
                    getRoot().getResources()
                            .getString(R.string.set_privacy_blocked_contacts)
            );
        }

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
            dirtyFlags = 2L;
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
        // No observed fields exist, so this never requests a rebind.
        return false;
    }
}
