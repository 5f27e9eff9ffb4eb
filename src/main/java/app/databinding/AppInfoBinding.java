package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalnovan.project502.android.R;

public final class AppInfoBinding extends AppInfoBindingBase {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        // Six slots: 0 is the root, 1 is the header include, and 2 to 5 come from VIEW_IDS.
        IncludedLayouts includedLayouts = new IncludedLayouts(6);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(
                0,
                new String[]{"layout_header"},
                new int[]{1},
                new int[]{R.layout.layout_header}
        );

        SparseIntArray viewIdMap = new SparseIntArray();
        VIEW_IDS = viewIdMap;
        viewIdMap.put(R.id.imageViewDalnovan, 2);
        viewIdMap.put(R.id.tvVersion, 3);
        viewIdMap.put(R.id.tvAppname, 4);
        viewIdMap.put(R.id.tvCopyright, 5);
    }

    public AppInfoBinding(
            androidx.databinding.DataBindingComponent component,
            View rootView
    ) {
        this(component, rootView, mapBindings(
                component,
                rootView,
                6,
                INCLUDES,
                VIEW_IDS
        ));
    }

    private AppInfoBinding(
            androidx.databinding.DataBindingComponent component,
            View rootView,
            Object[] views
    ) {
        super(component, rootView,
                (AbstractHeaderLayoutBinding) views[1],
                (TextView) views[5],
                (TextView) views[3]);

        dirtyFlags = -1L;

        ((ConstraintLayout) views[0]).setTag(null);

        if (headerBinding != null) {
            setContainedBinding(headerBinding);
        }

        rootView.setTag(R.id.dataBinding, this);
        // Sets bit 0x2 and schedules the first pass, so the title appears without a caller
        // invalidating.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        // Taking and zeroing the flags under the lock keeps a concurrent invalidateAll from being
        // cleared unseen.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        if ((flags & 0x2L) != 0L) {
            headerBinding.setText(
                    getRoot().getResources()
                            .getString(R.string.set_help_app_info)
            );

            headerBinding.setTextColor(getColorFromResource(getRoot(), R.color.black));
            headerBinding.setVisibility(View.VISIBLE);
        }

        // Runs the header's pending bindings in this same pass, after its text and colour were set
        // above.
        executeBindingsOn(headerBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Own flags are clear, so pending work can only come from the header.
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
        // Nothing to set: this layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
