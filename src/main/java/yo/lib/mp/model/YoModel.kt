/*
 * A single app model that groups remote config, ads with a GDPR controller, licensing, a
 * preference and the location manager. isFree reads the license manager on each access.
 */
package yo.lib.mp.model

import consent.AndroidGdprController
import yo.lib.mp.model.location.LocationManager
import yo.lib.mp.model.options.Pref

object YoModel {
    @JvmField var remoteConfig = YoRemoteConfig()
    val ad = Ad()
    val licenseManager = LicenseManager()
    val isFree get() = licenseManager.isFree
    val avoidStoreLinking by Pref("avoidStoreLinking", false)

    // Kotlin callers use both `locationManager` and `getLocationManager()`.
    @get:JvmName("locationManager")
    val locationManager = LocationManager()
    fun getLocationManager() = locationManager

    @JvmStatic
    fun getRootDomain(): String = Pref.get("root_domain", "localhost")

    class Ad {
        val gdprController: AndroidGdprController? = AndroidGdprController()
    }
}
