// Stand-in for the app's drawing engine: platform info.
package h7;

public class Platform {
    public static boolean isMobile() { return true; }
}
