/*
 * Builds a new-feature dialog announcing that the weather map has no limits. It uses a bundled
 * preview image and also sets a preview URL on the root domain. The primary button starts a
 * RadarGuide in instant mode through the controller, and cancelling a seen dialog marks
 * "unlimitedRadar" as seen and logs analytics.
 */
package app.tutorial

import core.Analytics
import guide.Guide
import i18n.Translator
import yo.app.R
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.GeneralOptions

class UnlimitedRadarOffer(host: TutorialController) : NewFeatureGuide(host) {

  init {
    dialog.setTitle(Translator.translate("Weather map is free now"))
    dialog.setText("${Translator.translate("See where rain and clouds are moving.")} ${Translator.translate("No limits!")}")
    dialog.setButtonText(Translator.translate("Next"))
    dialog.setImage(R.drawable.radar_preview)
    // The URL is built from YoModel's root domain and is passed to setImageUrl together with the
    // second argument as given.
    val url = "http://" + YoModel.getRootDomain() + "/img/forever/radar_preview"
    dialog.setImageUrl(url, "ru")
  }

  override fun onPrimaryClicked() {
    val guide: Guide = RadarGuide(controller as TutorialController)
    guide.instant = true
    // The radar guide is started by the controller rather than by this offer, so this offer does
    // not finish itself here.
    controller.startGuide(guide)
  }

  override fun onSecondaryClicked() {
    if (!autoFinish) return
    this.finish()
  }

  override fun onCancelClicked() {
    // The seen mark and the analytics event are written only when the dialog counts as seen.
    if (dialog.isSeen()) {
      GeneralOptions.markFeatureSeen("unlimitedRadar")
      Analytics.logEvent("unlimited_radar_seen", null)
    }
  }
}
