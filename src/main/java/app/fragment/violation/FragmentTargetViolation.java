/*
 * Shared base for target-fragment violations. It adds nothing but narrows the type for catching.
 */
package app.fragment.violation;

import androidx.fragment.app.Fragment;

public abstract class FragmentTargetViolation extends FragmentViolation {
    public FragmentTargetViolation(Fragment fragment, String message) {
        super(fragment, message);
    }
}
