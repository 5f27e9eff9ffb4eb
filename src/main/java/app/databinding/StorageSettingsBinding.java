/*
 * Binds the storage settings screen: a NestedScrollView root in slot 0 holds a ConstraintLayout in
 * slot 1, which includes layout_header as slot 2. The remaining views go by id into slots 3 to 11.
 * The storage and network text views and the first divider are handed to AbstractCallInfoBinding
 * as subtitle, title and divider. invalidateAll sets bit 2, and the next executeBindings writes a
 * fixed colour, string and visible state into the header before running the header's own bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnovan.project502.android.R;

public final class StorageSettingsBinding extends AbstractCallInfoBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayoutBindings;
    public static final SparseIntArray viewIdMap;
    public long dirtyFlags = -1;

    static {
        includedLayoutBindings = new ViewDataBinding.IncludedLayouts(12);
        // The include sits in slot 1, not in the root, and its binding goes to slot 2.
        includedLayoutBindings.setIncludes(1, new String[]{"layout_header"}, new int[]{2}, new int[]{R.layout.layout_header});

        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.clStorage, 3);
        viewIdMap.put(R.id.ivStorage, 4);
        viewIdMap.put(R.id.tvStorageTitle, 5);
        viewIdMap.put(R.id.tvStorage, 6);
        viewIdMap.put(R.id.viewDivider1, 7);
        viewIdMap.put(R.id.clNetwork, 8);
        viewIdMap.put(R.id.ivNetwork, 9);
        viewIdMap.put(R.id.tvNetworkTitle, 10);
        viewIdMap.put(R.id.tvNetwork, 11);
    }

    public StorageSettingsBinding(DataBindingComponent component, View root) {
        // 12 slots: root, inner layout, header and the nine ids in viewIdMap.
        this(component, root, mapBindings(component, root, 12, includedLayoutBindings, viewIdMap));
    }

    private StorageSettingsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // tvNetwork becomes titleView and tvStorage becomes subtitleView.
        super(component, root, (AbstractHeaderLayoutBinding) bindings[2], (TextView) bindings[11], (TextView) bindings[6], (View) bindings[7]);
        ConstraintLayout clNetwork = (ConstraintLayout) bindings[8];
        ConstraintLayout clStorage = (ConstraintLayout) bindings[3];
        ImageView ivNetwork = (ImageView) bindings[9];
        ImageView ivStorage = (ImageView) bindings[4];
        TextView tvNetworkTitle = (TextView) bindings[10];
        TextView tvStorageTitle = (TextView) bindings[5];
        ((NestedScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        ViewDataBinding baseBinding = headerBinding;
        if (baseBinding != null) {
            // Registers the header as a child, so it is rebound along with this binding.
            setContainedBinding(baseBinding);
        }
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the same lock as invalidateAll, so a bit set during
            // this pass stays set for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if (0 != (dirtyFlags & 2L)) {
            // Setter order does not matter: each setter only marks a bit, and the header applies
            // all three together in executeBindingsOn below.
            headerBinding.setTextColor(getColorFromResource(getRoot(), R.color.black));
            headerBinding.setText(getRoot().getResources().getString(R.string.set_storage_data));
            // 0 is View.VISIBLE.
            headerBinding.setVisibility(0);
        }
        // Runs even when bit 2 is clear, because the header may have changes of its own pending.
        executeBindingsOn(headerBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return (headerBinding.hasPendingBindings());
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        // Invalidating the header as well makes its next pass write all three of its values.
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
