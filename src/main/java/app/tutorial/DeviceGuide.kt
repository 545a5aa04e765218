package app.tutorial

import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import i18n.Translator

/**
 * Warns that the system may stop the app to save battery; its action opens the battery
 * optimisation settings.
 */
class DeviceGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Battery optimisation"))
    dialog.setText(Translator.translate("The system may stop YoWindow in the background, so the weather is not updated. Exempt YoWindow from battery optimisation."))
    dialog.setButtonText(Translator.translate("Settings"))
  }

  override fun onPrimaryClicked() {
    openSettings(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
  }

  override fun onSecondaryClicked() {
    if (dialog.isSeen()) postponeOffer(ID)
    if (autoFinish) finish()
  }

  override fun onCancelClicked() {
  }

  companion object {
    private const val ID = "deviceGuide"

    @JvmStatic
    fun isNeeded(context: Context): Boolean = isOfferDue(ID) &&
      !context.getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(context.packageName)
  }
}
