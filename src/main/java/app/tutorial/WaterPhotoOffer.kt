/*
 * Builds a new-feature dialog about moving water on photos. The primary button opens a fixed
 * landscape URL in the window, and cancelling a seen dialog marks "waterOnPhoto" as seen and logs
 * analytics.
 */
package app.tutorial

import core.Analytics
import i18n.Translator
import yo.app.R
import yo.lib.mp.model.options.GeneralOptions

class WaterPhotoOffer(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Water on photos is moving now!"))
    dialog.setText(Translator.translate("The waves reflect the actual wind speed"))
    dialog.setButtonText(Translator.translate("Try"))
    dialog.setImage(R.drawable.venice_water)
  }

  override fun onPrimaryClicked() {
    // openUrl is posted to the window's thread controller, so it runs later rather than inside the
    // click handler.
    controller.window.threadController.post {
      controller.window.openUrl("http://landscape.example/l/2544", false)
    }
  }

  override fun onSecondaryClicked() {
    // The secondary button finishes the guide only when autoFinish is true.
    if (!autoFinish) return
    this.finish()
  }

  override fun onCancelClicked() {
    // Nothing is recorded unless the dialog was seen, so the offer can show again.
    if (dialog.isSeen()) {
      GeneralOptions.markFeatureSeen("waterOnPhoto")
      Analytics.logEvent("water_on_photo_seen", null)
    }
  }
}
