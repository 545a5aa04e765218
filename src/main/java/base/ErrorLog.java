/*
 * Passes an error message to the shared logger at error level.
 */
package base;

import core.Logger;

public class ErrorLog {
    public static void report(String message) {
        Logger.error(message);
    }
}
