/*
 * Unchecked exception that keeps the fragment that broke a policy, alongside the message text.
 */
package app.fragment.violation;

import androidx.fragment.app.Fragment;

public abstract class FragmentViolation extends RuntimeException {
    public final Fragment fragment;

    public FragmentViolation(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
