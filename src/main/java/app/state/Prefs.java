/*
 * Reads and writes strings and the module number in the app's private shared preferences file; the
 * given store is cast to a Context, which it must be.
 */
package app.state;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.ValueStore;

public class Prefs {

	public static void savePreference(String key, String value, ValueStore store) {
		SharedPreferences.Editor editor = ((Context) store).getSharedPreferences(
				"cz.talrevel.mastertherm", Context.MODE_PRIVATE
		).edit();
		// commit writes synchronously, and its success flag is ignored.
		editor.putString(key, value).commit();
	}

	public static void saveModuleId(Integer value, ValueStore store) {
		SharedPreferences.Editor editor = ((Context) store).getSharedPreferences(
				"cz.talrevel.mastertherm", Context.MODE_PRIVATE
		).edit();
		// The module is stored as an int, so it must be read back with getInt; getPreference would
		// throw on this key.
		editor.putInt("module", value).commit();
	}

	public static String getPreference(String key, ValueStore store) {
		SharedPreferences prefs = ((Context) store).getSharedPreferences(
				"cz.talrevel.mastertherm", Context.MODE_PRIVATE
		);
		// Returns null when the key was never saved.
		return prefs.getString(key, null);
	}
}
