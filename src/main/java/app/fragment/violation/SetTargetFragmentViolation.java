/*
 * Violation whose message names both fragments and always states request code 0.
 */
package app.fragment.violation;

import androidx.fragment.app.Fragment;

public final class SetTargetFragmentViolation extends FragmentTargetViolation {
    public SetTargetFragmentViolation(Fragment fragment, Fragment targetFragment) {
        super(fragment, "Attempting to set target fragment " + targetFragment + " with request code 0 for fragment " + fragment);
    }
}
