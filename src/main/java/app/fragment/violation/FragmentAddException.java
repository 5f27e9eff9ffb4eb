/*
 * Builds a violation for one of two cases, chosen by the type of the second argument: a ViewGroup
 * container that is not a FragmentContainerView, or a String holding the previous fragment ID.
 */
package app.fragment.violation;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentAddException extends FragmentViolation {
    public FragmentAddException(Fragment fragment, ViewGroup container) {
        super(fragment, "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView");
    }

    public FragmentAddException(Fragment fragment, String previousFragmentId) {
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
    }
}
