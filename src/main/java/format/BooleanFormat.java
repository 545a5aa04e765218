/*
 * Turns a boolean into the text "true" or "false".
 */
package format;

public class BooleanFormat {
    public static String format(boolean value) {
        return value ? "true" : "false";
    }
}
