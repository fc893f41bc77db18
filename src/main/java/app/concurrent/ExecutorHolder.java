/*
 * Lazily creates one shared holder whose supplier is an ExecutorPools set of pools; getInstance
 * checks the static field, then checks again under the class lock before constructing.
 */
package app.concurrent;

public class ExecutorHolder {

    public final ExecutorSupplier supplier;
    public static ExecutorHolder instance = null;

    public ExecutorHolder() {
        this.supplier = new ExecutorPools();
    }

    public static ExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }
}
