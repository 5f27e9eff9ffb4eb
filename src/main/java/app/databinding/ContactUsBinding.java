package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.dalnovan.project502.android.R;

public final class ContactUsBinding extends ContactUsBindingBase {

    public static final ViewDataBinding.c_2 INCLUDES;
    public static final SparseIntArray VIEW_IDS;

    static {
        // Four slots, indexes 0 to 3: container, header, input and button. The public constructor
        // repeats the count 4.
        c_2 includedLayouts =
                new c_2(4);

        INCLUDES = includedLayouts;
        // Slot 1 named here is the slot cast to AbstractHeaderLayoutBinding, so the two numbers
        // change together.
        includedLayouts.a(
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

    public long dirtyFlags;

    public ContactUsBinding(
            androidx.databinding.c_2 component,
            View rootView
    ) {
        this(component, rootView,
                ViewDataBinding.r0(
                        component,
                        rootView,
                        4,
                        INCLUDES,
                        VIEW_IDS
                ));
    }

    private ContactUsBinding(
            androidx.databinding.c_2 component,
            View rootView,
            Object[] bindings
    ) {
        // btnSubmit is slot 3 and editTextContact is slot 2, matching VIEW_IDS. A wrong slot
        // throws ClassCastException on the cast.
        super(component, rootView,
                (MaterialButton) bindings[3],
                (EditText) bindings[2],
                (AbstractHeaderLayoutBinding) bindings[1]);

        // All bits start set, but o0() at the end of the constructor overwrites dirtyFlags with 2.
        dirtyFlags = -1L;

        ((ConstraintLayout) bindings[0])
                .setTag(null);

        if (headerBinding != null) {
            headerBinding.K = this;
        }

        rootView.setTag(R.id.dataBinding, this);
        o0();
    }

    @Override
    public void i0() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Only bit 0x2, written by o0(), triggers the header update. j0() on the header still runs
        // every time.
        if ((flags & 0x2L) != 0L) {
            headerBinding.setText(
                    E.getResources()
                            .getString(R.string.set_help_contact_us)
            );

            headerBinding.setTextColor(
                    ViewDataBinding.l0(E)
            );

            headerBinding.setVisibility(View.VISIBLE);
        }

        headerBinding.j0();
    }

    @Override
    public boolean m0() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return headerBinding.m0();
    }

    @Override
    public void o0() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        headerBinding.o0();
        s0();
    }
}
