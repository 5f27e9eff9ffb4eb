/*
 * Binds the settings screen. mapBindings fills 13 slots, and two of them are wrapped into small
 * view bindings (slot 2 via ProfileViewBinding.bind, slot 3 via bindAppVersion). Seven
 * LinearLayout rows, the divider and the layout_header binding are handed to SettingsBindingBase.
 * The header is linked as a contained binding, and invalidateAll sets bit 0x2 and requests a pass.
 * executeBindings then sets the header's set_settings_title text and black colour but hides it
 * with GONE, before running the header's own bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.dalnovan.project502.android.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding extends SettingsBindingBase {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
        // 13 slots: 0 is the root NestedScrollView, 1 is the ConstraintLayout hosting the include,
        // 4 is the header binding, and the rest come from VIEW_IDS.
        IncludedLayouts includedLayouts = new IncludedLayouts(13);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(
                1,
                new String[]{"layout_header"},
                new int[]{4},
                new int[]{R.layout.layout_header}
        );

        SparseIntArray viewIdMap = new SparseIntArray();
        VIEW_IDS = viewIdMap;
        // Slot 2 (R.id.layoutHeader) is a separate entry from the layout_header include binding in
        // slot 4.
        viewIdMap.put(R.id.layoutHeader, 2);
        viewIdMap.put(R.id.appVersion, 3);
        viewIdMap.put(R.id.viewDivider1, 5);
        viewIdMap.put(R.id.llSettingsAccount, 6);
        viewIdMap.put(R.id.llSettingsChats, 7);
        viewIdMap.put(R.id.llSettingsNotifications, 8);
        viewIdMap.put(R.id.llSettingsStorageData, 9);
        viewIdMap.put(R.id.llSettingsHelp, 10);
        viewIdMap.put(R.id.llSettingsShare, 11);
        viewIdMap.put(R.id.llSettingsHelp1, 12);
    }

    public SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 13, INCLUDES, VIEW_IDS));
    }

    private SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        // Arguments are evaluated before super, so bindAppVersion throwing on a malformed view
        // stops construction. The rows are positional LinearLayouts: account 6, chats 7, help 10,
        // extra help 12, notifications 8, share 11, storage 9.
        super(
                bindingComponent,
                rootView,
                bindAppVersion(bindings[3]),
                bindings[2] != null ? ProfileViewBinding.bind((View) bindings[2]) : null,
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[12],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[11],
                (LinearLayout) bindings[9],
                (AbstractHeaderLayoutBinding) bindings[4],
                (View) bindings[5]
        );

        dirtyFlags = -1L;

        ((NestedScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);

        if (headerBinding != null) {
            setContainedBinding(headerBinding);
        }

        rootView.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    // Binds the included app version layout; fails when one of its required child views is missing.
    private static TextViewHolder bindAppVersion(Object appVersion) {
        // A missing slot yields no holder rather than an error.
        if (appVersion == null) {
            return null;
        }
        View appVersionView = (View) appVersion;
        // Starts by naming logo, since it is checked first.
        int missingId = R.id.logo;
        if (ViewBindings.findChildViewById(appVersionView, R.id.logo) != null) {
            // logo was found, so any failure from here names tvVersion; logo is only checked for
            // presence and is not kept.
            missingId = R.id.tvVersion;
            TextView versionText = (TextView) ViewBindings.findChildViewById(appVersionView, R.id.tvVersion);
            if (versionText != null) {
                return new TextViewHolder(versionText);
            }
        }
        // For example, a view with logo but no tvVersion reaches here with missingId =
        // R.id.tvVersion, and the message ends with that id's full resource name.
        String message = "Missing required view with ID: ".concat(appVersionView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        if ((flags & 0x2L) != 0L) {
            // TITLE
            headerBinding.setText(
                    getRoot().getResources().getString(R.string.set_settings_title)
            );

            headerBinding.setTextColor(getColorFromResource(getRoot(), R.color.black));
            // Unlike the other screens, the header is hidden here, though its text and colour are
            // still set.
            headerBinding.setVisibility(View.GONE);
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
        return false;
    }
}
