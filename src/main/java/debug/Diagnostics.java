package debug;

import base.ErrorLog;

public class Diagnostics {
    /** Reports the message when the condition holds. */
    public static void check(boolean condition, String message) {
        if (condition) ErrorLog.report(message);
    }
}
