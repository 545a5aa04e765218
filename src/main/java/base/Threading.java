/*
 * Holds one process-wide instance whose controller posts actions onto the Android main looper.
 */
package base;

public final class Threading {
    private static final Threading instance = new Threading();
    private final ThreadController mainThread = new ThreadController();

    public static Threading getInstance() {
        return instance;
    }

    public ThreadController getMainThread() {
        return mainThread;
    }
}
