/*
 * Builds a new-feature dialog that offers one landscape, titled with that landscape's translated
 * manifest name. The primary button opens the landscape in the window, and cancelling a dialog
 * that was seen records featureId as seen.
 */
package app.tutorial

import app.AndroidWindow
import core.Analytics
import i18n.Translator
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.options.GeneralOptions

class NewLandscapeOffer(
  host: TutorialController,
  private val landscapeId: String,
  imageId: Int
) : NewFeatureGuide(host) {

  /**
   * This defaults to the landscape id. Because it is a var, it can be reassigned before cancel,
   * and the new value is then used both for the seen mark and for the logged analytics parameter.
   */
  var featureId: String = landscapeId

  init {
    dialog.setImage(imageId)
    val info = LandscapeInfoCollection.get(landscapeId) as LandscapeInfo
    // If the manifest has no name, this throws IllegalStateException, so the offer cannot be
    // constructed.
    val name = checkNotNull(info.manifest.name)
    dialog.setTitle(Translator.translate(name))
    dialog.setText(Translator.translate("New landscape"))
    dialog.setButtonText(Translator.translate("Open"))
  }

  override fun onPrimaryClicked() {
    val window = controller.window as AndroidWindow
    window.selectLandscape(landscapeId, false)
  }

  override fun onSecondaryClicked() {
    if (autoFinish) {
      this.finish()
    }
  }

  override fun onCancelClicked() {
    // Nothing is recorded unless the dialog counts as seen, so the offer can show again later.
    if (dialog.isSeen()) {
      GeneralOptions.markFeatureSeen(featureId)
      val map = HashMap<String, String>()
      map["featureId"] = featureId
      Analytics.logEvent("new_landscape_offered", map)
    }
  }
}
