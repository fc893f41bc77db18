/*
 * Appends the float's text and a suffix to the builder, then shows everything the builder holds in
 * the edit text.
 */
package app.ui;

import android.widget.EditText;

public final class FloatTextHelper {
	public static void appendFloat(Float f, StringBuilder sb, String end, EditText view) {
		sb.append(Float.toString(f));
		sb.append(end);
		view.setText(sb.toString());
	}
}
