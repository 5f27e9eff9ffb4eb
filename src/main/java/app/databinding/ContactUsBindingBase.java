/*
 * Abstract holder for the contact-us submit button, text field and header binding, all set once by
 * the subclass constructor and kept as final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ContactUsBindingBase extends ViewDataBinding {

    public final MaterialButton submitButton;
    public final EditText contactInput;
    public final AbstractHeaderLayoutBinding headerBinding;

    public ContactUsBindingBase(
            Object component,
            View rootView,
            MaterialButton submitButton,
            EditText contactInput,
            AbstractHeaderLayoutBinding headerBinding
    ) {
        // Argument 1 is the local observed-field count that ViewDataBinding allocates for.
        super(component, rootView, 1);

        this.submitButton = submitButton;
        this.contactInput = contactInput;
        this.headerBinding = headerBinding;
    }

    public static final int DEFAULT_INDEX = 0;
}
