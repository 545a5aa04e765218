// Stand-in for the in-app landscape store: reachable, while buying goes through the Billing stand-in, which answers unpaid.
package store;

public final class LandscapeStore {
    public static boolean isAvailable() { return true; }
}
