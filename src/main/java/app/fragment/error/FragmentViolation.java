/*
 * Base unchecked exception that keeps the offending fragment in a public final field next to the
 * message.
 */
package app.fragment.error;

import androidx.fragment.app.Fragment;

public abstract class FragmentViolation extends RuntimeException {
    public final Fragment fragment;

    public FragmentViolation(Fragment fragment, String str) {
        super(str);
        this.fragment = fragment;
    }
}
