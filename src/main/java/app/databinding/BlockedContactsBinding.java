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

    public static final ViewDataBinding.c_2 INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        // Five slots, indexes 0 to 4. The public constructor passes the count 5 again.
        c_2 includedLayouts = new c_2(5);
        INCLUDES = includedLayouts;
        // The header include under slot 0 takes slot 1, the slot cast to
        // AbstractHeaderLayoutBinding below.
        includedLayouts.a(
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
            androidx.databinding.c_2 component,
            View rootView
    ) {
        this(component, rootView, r0(component, rootView, 5, INCLUDES, VIEW_IDS));
    }

    private BlockedContactsBinding(
            androidx.databinding.c_2 component,
            View rootView,
            Object[] bindings
    ) {
        // Each cast must match the view at its slot: 3 is contact_list, 2 is iVBlockContact and 4
        // is no_user. A mismatch throws ClassCastException.
        super(component, rootView,
                (ListView)    bindings[3],
                (ImageView)   bindings[2],
                (AbstractHeaderLayoutBinding) bindings[1],
                (TextView)    bindings[4]
        );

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
        // Snapshot and clear happen in one locked step so a concurrent o0() is not lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Only bit 0x2 is acted on. Any other bits in the snapshot, such as the all-ones start
        // value, are cleared without effect.
        if ((flags & 0x2L) != 0L) {
            headerBinding.setVisibility(View.VISIBLE);

            headerBinding.setTextColor(
                    ViewDataBinding.l0(E)
            );

            headerBinding.setText(
                    E.getResources()
                            .getString(R.string.set_privacy_blocked_contacts)
            );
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
