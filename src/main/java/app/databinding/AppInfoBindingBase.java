package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AppInfoBindingBase extends ViewDataBinding {

    public final AbstractHeaderLayoutBinding headerBinding;
    public final TextView copyrightText;
    public final TextView versionText;

    public AppInfoBindingBase(
            Object component,
            View rootView,
            AbstractHeaderLayoutBinding headerBinding,
            TextView copyrightText,
            TextView versionText
    ) {
        // The final argument 1 is the local observed-field count handed to ViewDataBinding.
        super(component, rootView, 1);
        this.headerBinding = headerBinding;
        this.copyrightText = copyrightText;
        this.versionText = versionText;
    }

    static {
        // The declaration below has no initializer, so this assignment gives DEFAULT_INDEX its
        // only value, 0.
        DEFAULT_INDEX = 0;
    }

    public static final int DEFAULT_INDEX;
}
