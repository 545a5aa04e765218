// Stand-in for the app's drawing engine: device info.
package device;

import platform.AppContext;

public class DeviceInfo {
    public static final DeviceInfo instance = new DeviceInfo();

    public boolean isPhone() {
        return AppContext.getContext().getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public boolean isTablet() { return !isPhone(); }
}
