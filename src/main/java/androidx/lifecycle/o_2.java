package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

import app.model.ModelBase;

/**
 * The module's pump information as the server sent it: text values by key in b.
 */
public class o_2 extends ModelBase {
	public final Map<String, Object> b = new HashMap<>();

	public o_2(int mode) {
		super(mode);
	}

	/**
	 * The stored text, or "" for a missing key.
	 */
	public String a(String key) {
		Object value = b.get(key);
		return value == null ? "" : (String) value;
	}

	@Override
	public String toString() {
		return "o_2" + b;
	}
}
