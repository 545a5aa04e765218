package app.tutorial

import i18n.Translator
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.GeneralOptions

/**
 * Invites the user to report the weather; its action opens the report page.
 */
class ReportWeatherGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Report weather"))
    dialog.setText(Translator.translate("Tell others what the weather is like where you are"))
    dialog.setButtonText(Translator.translate("Report"))
  }

  override fun onPrimaryClicked() {
    controller.window.openUrl("http://" + YoModel.getRootDomain() + "/report", false)
  }

  override fun onSecondaryClicked() {
    if (dialog.isSeen()) GeneralOptions.markFeatureSeen("reportWeatherButton")
    if (autoFinish) finish()
  }

  override fun onCancelClicked() {
  }
}
