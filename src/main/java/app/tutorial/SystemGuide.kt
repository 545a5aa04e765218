package app.tutorial

import android.app.Activity
import android.provider.Settings
import i18n.Translator

/**
 * Warns that system animations are off; its action opens the developer settings.
 */
class SystemGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("System animations are off"))
    dialog.setText(Translator.translate("YoWindow needs them. Turn on \"Animator duration scale\" in the developer settings."))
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
    private const val ID = "systemGuide"

    @JvmStatic
    fun isNeeded(activity: Activity?): Boolean = activity != null && isOfferDue(ID) &&
      Settings.Global.getFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
  }
}
