/*
 * Unchecked exceptions describing misuse of a fragment, with the message text chosen by the
 * constructor used. The first constructor reports container problems and the second reports a
 * fragment reused under an earlier ID.
 */
package app.fragment.error;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.ParameterChecks;

public final class FragmentContainerViolation extends FragmentViolation {
    public FragmentContainerViolation(Fragment fragment, ViewGroup viewGroup, int type) {
        // Type 1 builds its message through describeContainer, which first null-checks the
        // container. Any other type, such as 0 or 2, reports use of a <fragment> tag instead.
        super(fragment, type != 1 ? "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + viewGroup : describeContainer(fragment, viewGroup) );
    }

    public FragmentContainerViolation(Fragment fragment, String previousId) {
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousId);
    }

    // Message for type 1: the container is not a FragmentContainerView
    private static String describeContainer(Fragment fragment, ViewGroup container) {
        ParameterChecks.checkNotNull(container, "container");
        return "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView";
    }
}
