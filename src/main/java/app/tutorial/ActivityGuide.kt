package app.tutorial

import android.app.Activity
import android.provider.Settings
import i18n.Translator

/**
 * Warns that the developer option "Don't keep activities" is on; its action opens the developer
 * settings.
 */
class ActivityGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("\"Don't keep activities\" is on"))
    dialog.setText(Translator.translate("YoWindow starts over each time you leave it. Turn the option off in the developer settings."))
    dialog.setButtonText(Translator.translate("Settings"))
  }

  override fun onPrimaryClicked() {
    openSettings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
  }

  override fun onSecondaryClicked() {
    if (dialog.isSeen()) postponeOffer(ID)
    if (autoFinish) finish()
  }

  override fun onCancelClicked() {
  }

  companion object {
    private const val ID = "activityGuide"

    @JvmStatic
    fun isNeeded(activity: Activity?): Boolean = activity != null && isOfferDue(ID) &&
      Settings.Global.getInt(activity.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0
  }
}
