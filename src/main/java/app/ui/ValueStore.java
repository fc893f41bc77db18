package app.ui;

/**
 * Writes are keyed by string, but reads go by integer index.
 */
public interface ValueStore {
	void store(String key, String value);

	String getString(int index);
}
