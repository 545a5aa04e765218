// Stand-in for the app's drawing engine: platform info.
package platform;

public class Platform {
    public static boolean isMobile() { return true; }
}
