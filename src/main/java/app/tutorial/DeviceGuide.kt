package app.tutorial

import android.content.Context
import android.os.PowerManager
import android.provider.Settings

/**
 * Warns that the system may stop the app to save battery; its action opens the battery
 * optimisation settings.
 */
class DeviceGuide(host: TutorialController) : NoticeGuide(host, "Battery optimisation",
  "The system may stop the app in the background, so the weather is not updated. Exempt the app from battery optimisation.",
  "Settings") {

  override fun onPrimaryClicked() {
    openSettings(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
  }

  override fun onSeen() = postponeOffer(ID)

  companion object {
    private const val ID = "deviceGuide"

    @JvmStatic
    fun isNeeded(context: Context): Boolean = isOfferDue(ID) &&
      !context.getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(context.packageName)
  }
}
