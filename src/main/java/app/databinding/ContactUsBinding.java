/*
 * Binds the contact-us form. mapBindings fills four slots: the root ConstraintLayout hosts
 * layout_header (slot 1), and the contact EditText and submit MaterialButton sit in slots 2 and 3.
 * The constructor passes button, text field and header to ContactUsBindingBase, links the header
 * and starts a rebind. Each pass that finds bit 0x2 writes the set_help_contact_us title, black
 * colour and visibility to the header. The form's input is never read or bound here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.dalnovan.project502.android.R;

public final class ContactUsBinding extends ContactUsBindingBase {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;

    static {
        // Four slots: the root, the header include, editTextContact and btnSubmit.
        IncludedLayouts includedLayouts =
                new IncludedLayouts(4);

        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(
                0,
                new String[]{"layout_header"},
                new int[]{1},
                new int[]{R.layout.layout_header}
        );

        SparseIntArray viewIdMap = new SparseIntArray();
        VIEW_IDS = viewIdMap;
        viewIdMap.put(R.id.editTextContact, 2);
        viewIdMap.put(R.id.btnSubmit, 3);
    }

    /**
     * Holds the pending bits; executeBindings reads and clears them under this object's lock.
     */
    public long dirtyFlags;

    public ContactUsBinding(
            androidx.databinding.DataBindingComponent component,
            View rootView
    ) {
        this(component, rootView,
                mapBindings(
                        component,
                        rootView,
                        4,
                        INCLUDES,
                        VIEW_IDS
                ));
    }

    private ContactUsBinding(
            androidx.databinding.DataBindingComponent component,
            View rootView,
            Object[] bindings
    ) {
        // The base constructor order is button, text, header, the reverse of slot order 3, 2, 1.
        super(component, rootView,
                (MaterialButton) bindings[3],
                (EditText) bindings[2],
                (AbstractHeaderLayoutBinding) bindings[1]);

        dirtyFlags = -1L;

        ((ConstraintLayout) bindings[0])
                .setTag(null);

        if (headerBinding != null) {
            setContainedBinding(headerBinding);
        }

        // Registers this binding on the root so it can be looked up from the view later.
        rootView.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // Taken and zeroed together so that a concurrent invalidateAll leaves its bit for the
            // next pass.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // For example, right after construction flags is 2, so 2 & 0x2 is nonzero and the header
        // is filled; a second pass with no new invalidation finds 0 and skips it.
        if ((flags & 0x2L) != 0L) {
            headerBinding.setText(
                    getRoot().getResources()
                            .getString(R.string.set_help_contact_us)
            );

            headerBinding.setTextColor(
                    getColorFromResource(getRoot(), R.color.black)
            );

            headerBinding.setVisibility(View.VISIBLE);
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
        // Pending only if the header child still has work.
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
        return false;
    }
}
