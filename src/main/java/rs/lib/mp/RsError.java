/*
 * A checked exception that carries only a message.
 */
package rs.lib.mp;

public class RsError extends Exception {
    public RsError(String message) {
        super(message);
    }
}
