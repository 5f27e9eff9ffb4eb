/*
 * Violation whose message names the fragment that was asked for its target fragment.
 */
package app.fragment.violation;

import androidx.fragment.app.Fragment;

public final class GetTargetFragmentViolation extends FragmentTargetViolation {
    public GetTargetFragmentViolation(Fragment fragment) {
        super(fragment, "Attempting to get target fragment from fragment " + fragment);
    }
}
