/*
 * An immutable landscape entry: its id, whether it counts as new, and a manifest that holds its
 * display name. The package-private Manifest constructor keeps its creation inside this package.
 */
package yo.lib.mp.model.landscape;

public class LandscapeInfo {
    private final String id;
    private final boolean isNew;
    public final Manifest manifest;

    public LandscapeInfo(String id, String name, boolean isNew) {
        this.id = id;
        this.isNew = isNew;
        manifest = new Manifest(name);
    }

    public String getId() {
        return id;
    }

    public boolean isNew() {
        return isNew;
    }

    public static class Manifest {
        public final String name;

        Manifest(String name) {
            this.name = name;
        }
    }
}
