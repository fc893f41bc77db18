package app.ui;

/**
 * The screen a task reports to: it shows the task's messages and gives it string resources.
 */
public interface ValueStore {
	void showMessage(String title, String message);

	String getString(int resId);
}
