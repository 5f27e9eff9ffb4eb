/*
 * Binds the about screen's inflated views into an 11-slot array and drives an included header
 * layout. The constructor and invalidateAll both set dirty bit 2. The next executeBindings then
 * pushes a fixed string, black colour and visible state into the header and runs the header's own
 * pending bindings. No variables are declared and no fields are observed, so the only dirty state
 * is that bit plus whatever the header reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnovan.project502.android.R;

public final class AboutBinding extends AbstractAboutBinding {
    /**
     * Slot 0, the root, includes layout_header, and that include's binding is placed in slot 1.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayoutBindings;
    /**
     * Gives each view id its binding slot, 2 to 10, so mapBindings can put the found views in
     * those slots.
     */
    public static final SparseIntArray viewIdMap;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 2.
     */
    public long dirtyFlags = -1L;

    static {
        includedLayoutBindings = new ViewDataBinding.IncludedLayouts(11);
        includedLayoutBindings.setIncludes(0, new String[]{"layout_header"}, new int[]{1}, new int[]{R.layout.layout_header});

        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tvDescription, 2);
        viewIdMap.put(R.id.tvAppname, 3);
        viewIdMap.put(R.id.banner, 4);
        viewIdMap.put(R.id.imageView6, 5);
        viewIdMap.put(R.id.tvMenu1, 6);
        viewIdMap.put(R.id.imageView7, 7);
        viewIdMap.put(R.id.tvMenu2, 8);
        viewIdMap.put(R.id.tvMenu3, 9);
        viewIdMap.put(R.id.imageView8, 10);
    }

    public AboutBinding(DataBindingComponent component, View root) {
        // 11 is the slot count: root, header and the nine ids in viewIdMap.
        this(component, root, mapBindings(component, root, 11, includedLayoutBindings, viewIdMap));
    }

    private AboutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 1 holds the included header binding, which becomes headerBinding.
        super(component, root, (AbstractHeaderLayoutBinding) bindings[1]);
        // Each cast throws ClassCastException if the layout puts a different view type at that id.
        ImageView banner = (ImageView) bindings[4];
        ImageView imageView6 = (ImageView) bindings[5];
        ImageView imageView7 = (ImageView) bindings[7];
        ImageView imageView8 = (ImageView) bindings[10];
        TextView tvAppname = (TextView) bindings[3];
        TextView tvDescription = (TextView) bindings[2];
        TextView tvMenu1 = (TextView) bindings[6];
        TextView tvMenu2 = (TextView) bindings[8];
        TextView tvMenu3 = (TextView) bindings[9];
        ConstraintLayout view = (ConstraintLayout) bindings[0];
        view.setTag(null);
        ViewDataBinding baseBinding = headerBinding;
        if (baseBinding != null) {
            setContainedBinding(baseBinding);
        }
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock that invalidateAll also takes, so a bit set
        // while bindings run survives for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if (0 != (dirtyFlags & 2L)) {
            headerBinding.setText(getRoot().getResources().getString(R.string.set_encryption_info));
            headerBinding.setTextColor(getColorFromResource(getRoot(), R.color.black));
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
        // No variables exist here, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
