// Stand-in for the licence service: nothing is bought here, so the app is always free (unpaid); sale mode comes from remote config.
package yo.lib.mp.model;

public class LicenseManager {
    public boolean isFree() { return true; }

    public boolean isSaleMode() { return YoModel.remoteConfig.getBoolean("sale_mode"); }
}
