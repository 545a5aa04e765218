package app.tutorial

import i18n.Translator
import yo.app.R
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.GeneralOptions

/**
 * Points at the weather map; its action opens the radar page.
 */
class RadarGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Weather map"))
    dialog.setText(Translator.translate("Watch rain and clouds move on the weather map"))
    dialog.setButtonText(Translator.translate("Open"))
    dialog.setImage(R.drawable.radar_preview)
  }

  override fun onPrimaryClicked() {
    controller.window.openUrl("http://" + YoModel.getRootDomain() + "/radar", false)
  }

  override fun onSecondaryClicked() {
    if (dialog.isSeen()) GeneralOptions.markFeatureSeen("radar")
    if (autoFinish) finish()
  }

  override fun onCancelClicked() {
  }
}
