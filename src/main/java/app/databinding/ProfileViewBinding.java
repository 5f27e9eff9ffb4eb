/*
 * Builds a ProfileViewBinding from an already inflated view by looking up each required child in
 * turn and stopping at the first one that is absent. It checks five ids but keeps only three
 * children plus the root, which is cast to ConstraintLayout. The imageView and tVverified lookups
 * only confirm that those views exist.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalnovan.project502.android.R;
import androidx.viewbinding.ViewBindings;

public final class ProfileViewBinding {
    public final ImageView avatarView;
    public final ConstraintLayout rootLayout;
    public final TextView idCodeView;
    public final TextView nameView;

    public ProfileViewBinding(ImageView imageView, ConstraintLayout constraintLayout, TextView idCode, TextView name) {
        this.avatarView = imageView;
        this.rootLayout = constraintLayout;
        this.idCodeView = idCode;
        this.nameView = name;
    }

    public static ProfileViewBinding bind(View view) {
        // missingId is moved ahead before each lookup, so the exception names the first id not
        // found; when all five are present the method returns before reaching it.
        int missingId = R.id.imageView;
        if ((ImageView) ViewBindings.findChildViewById(view, R.id.imageView) != null) {
            missingId = R.id.ivProfileImage;
            ImageView iconIVProfile = (ImageView) ViewBindings.findChildViewById(view, R.id.ivProfileImage);
            if (iconIVProfile != null) {
                ConstraintLayout layCLTopRoot = (ConstraintLayout) view;
                missingId = R.id.tVverified;
                if ((TextView) ViewBindings.findChildViewById(view, R.id.tVverified) != null) {
                    missingId = R.id.tvIdCode;
                    TextView idCode = (TextView) ViewBindings.findChildViewById(view, R.id.tvIdCode);
                    if (idCode != null) {
                        missingId = R.id.tvName;
                        TextView name = (TextView) ViewBindings.findChildViewById(view, R.id.tvName);
                        if (name != null) {
                            return new ProfileViewBinding(iconIVProfile, layCLTopRoot, idCode, name);
                        }
                    }
                }
            }
        }

        // The message carries that id's resource name; a root that is not a ConstraintLayout fails
        // earlier, with ClassCastException.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
