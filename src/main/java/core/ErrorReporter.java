/*
 * A shared instance that logs a throwable together with its stack trace.
 */
package core;

public class ErrorReporter {
    public static final ErrorReporter instance = new ErrorReporter();

    public void report(Throwable t) {
        Logger.logException(t);
    }
}
