// Stand-in for the outside library's ThemeAttributes, written for this project; it holds only the
// members the app calls.
package theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads attributes of the context's theme.
 */
public final class ThemeAttributes {

    private ThemeAttributes() {
    }

    /**
     * Returns the resolved attribute, or null when the theme does not define it.
     */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /**
     * Returns the colour the theme gives the attribute; the view named is the one that needs it.
     */
    public static int resolveColor(Context context, int attr, String viewName) {
        TypedValue value = resolveAttribute(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(String.format(
                    "%s requires the theme attribute 0x%08x, which the theme does not define", viewName, attr));
        }
        // Returns the raw data even when the value names a colour resource, which the library
        // would load instead.
        return value.data;
    }
}
