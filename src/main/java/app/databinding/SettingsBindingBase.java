/*
 * Abstract holder for the settings screen's views: a TextViewHolder for the app version, a
 * ProfileViewBinding, the header binding, seven clickable LinearLayout rows and a divider. All are
 * assigned once in the constructor and exposed as final fields. SettingsBinding passes null for
 * either wrapped binding when its view was not found.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsBindingBase extends ViewDataBinding {

    // Included layouts
    public final TextViewHolder appVersionInfo;
    /**
     * Null when SettingsBinding found no R.id.layoutHeader view.
     */
    public final ProfileViewBinding layoutHeaderView;
    public final AbstractHeaderLayoutBinding headerBinding;

    // Clickable items
    public final LinearLayout accountRow;
    public final LinearLayout chatsRow;
    public final LinearLayout helpRow;
    public final LinearLayout helpRowExtra;
    public final LinearLayout notificationsRow;
    public final LinearLayout shareRow;
    public final LinearLayout storageRow;

    // Divider
    public final View dividerView;

    /**
     * The seven row parameters share one type, so the argument order used by SettingsBinding alone
     * matches each slot to its field.
     */
    public SettingsBindingBase(
            Object component,
            View rootView,
            TextViewHolder appVersionInfo, ProfileViewBinding layoutHeaderView, LinearLayout accountRow, LinearLayout chatsRow,

            LinearLayout helpRow, LinearLayout helpRowExtra, LinearLayout notificationsRow, LinearLayout shareRow,

            LinearLayout storageRow, AbstractHeaderLayoutBinding headerBinding, View dividerView
    ) {
        // Reserves one local observed-field slot with ViewDataBinding.
        super(component, rootView, 1);

        this.appVersionInfo = appVersionInfo;
        this.layoutHeaderView = layoutHeaderView;
        this.accountRow = accountRow;
        this.chatsRow = chatsRow;
        this.helpRow = helpRow;
        this.helpRowExtra = helpRowExtra;
        this.notificationsRow = notificationsRow;
        this.shareRow = shareRow;
        this.storageRow = storageRow;
        this.headerBinding = headerBinding;
        this.dividerView = dividerView;
    }

    public static final int DEFAULT_INDEX = 0;
}
