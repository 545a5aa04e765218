/*
 * Builds a new-feature dialog that invites the user to open any landscape. The primary button
 * opens the landscape picker of the window's MainFragment, and cancelling a seen dialog sets the
 * options flag and logs an analytics event.
 */
package app.tutorial

import activity.MainFragment
import app.AndroidWindow
import core.Analytics
import i18n.Translator
import yo.app.R
import yo.lib.mp.model.options.GeneralOptions

class OpenAnyLandscapeOffer(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Open any landscape for free"))
    // The text is passed as null, so only the title, image and button carry the message.
    dialog.setText(null)
    dialog.setButtonText(Translator.translate("Select a landscape"))
    dialog.setImage(R.drawable.open_any_landscape)
  }

  override fun onPrimaryClicked() {
    val window = controller.window as AndroidWindow
    val fragment = window.fragment as MainFragment
    fragment.landscapePicker.open()
  }

  override fun onSecondaryClicked() {
    // The secondary button finishes the guide only when autoFinish is set; otherwise it does
    // nothing.
    if (!autoFinish) return
    this.finish()
  }

  override fun onCancelClicked() {
    if (dialog.isSeen()) {
      GeneralOptions.setWasOpenAnyLandscapeSeen(true)
      Analytics.logEvent("open_any_landscape_offered", null)
    }
  }
}
