/*
 * Binds the contact search screen's inflated views into a 17-slot array, with no included layouts
 * and no variables. mapBindings places views by id through viewIdMap into slots 1 to 16, with the
 * RelativeLayout root in slot 0. Nothing is bound to any view, so the dirty bit set by
 * invalidateAll only records that a pass is due. executeBindings clears that bit without touching
 * a view, and hasPendingBindings reports true only until then.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnovan.project502.android.R;

public final class ContactSearchBinding extends AbstractFragmentBinding {
    /**
     * Gives each view id its slot, 1 to 16, in the array that mapBindings fills.
     */
    public static final SparseIntArray viewIdMap;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1.
     */
    public long dirtyFlags = -1;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.llNewCallTitle, 1);
        viewIdMap.put(R.id.btnBack, 2);
        viewIdMap.put(R.id.tvTitle, 3);
        viewIdMap.put(R.id.btnRefresh, 4);
        viewIdMap.put(R.id.search_layout, 5);
        viewIdMap.put(R.id.search_edit_frame, 6);
        viewIdMap.put(R.id.ivIconSearch, 7);
        viewIdMap.put(R.id.search_TextView, 8);
        viewIdMap.put(R.id.clear_search, 9);
        viewIdMap.put(R.id.backIMG, 10);
        viewIdMap.put(R.id.asset_ring, 11);
        viewIdMap.put(R.id.list_layout, 12);
        viewIdMap.put(R.id.textViewNoResults, 13);
        viewIdMap.put(R.id.contact_list, 14);
        viewIdMap.put(R.id.fab, 15);
        viewIdMap.put(R.id.progressBar_cyclic, 16);
    }

    public ContactSearchBinding(DataBindingComponent component, View root) {
        // 17 slots: the root plus the sixteen ids in viewIdMap; null means no included layouts.
        this(component, root, mapBindings(component, root, 17, null, viewIdMap));
    }

    private ContactSearchBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root);
        ImageView assetRing = (ImageView) bindings[11];
        RelativeLayout backIMG = (RelativeLayout) bindings[10];
        ImageView btnBack = (ImageView) bindings[2];
        ImageView btnRefresh = (ImageView) bindings[4];
        ImageView clearSearch = (ImageView) bindings[9];
        ListView contactList = (ListView) bindings[14];
        FloatingActionButton fab = (FloatingActionButton) bindings[15];
        ImageView ivIconSearch = (ImageView) bindings[7];
        RelativeLayout listLayout = (RelativeLayout) bindings[12];
        ConstraintLayout llNewCallTitle = (ConstraintLayout) bindings[1];
        ProgressBar progressBarCyclic = (ProgressBar) bindings[16];
        RelativeLayout searchEditFrame = (RelativeLayout) bindings[6];
        LinearLayout searchLayout = (LinearLayout) bindings[5];
        // The view with id search_TextView must be an EditText, or this cast throws.
        EditText searchEditText = (EditText) bindings[8];
        TextView textViewNoResults = (TextView) bindings[13];
        TextView tvTitle = (TextView) bindings[3];
        RelativeLayout mainLayout = (RelativeLayout) bindings[0];
        mainLayout.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With nothing to write to views, a pass only clears the flag.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit this binding uses.
            dirtyFlags = 1L;
        }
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
