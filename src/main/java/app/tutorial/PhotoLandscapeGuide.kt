package app.tutorial

import android.content.Intent
import android.net.Uri
import i18n.Translator
import yo.lib.mp.model.options.GeneralOptions
import yo.lib.mp.model.options.GeneralSettings

/**
 * Suggests a landscape made from the user's photo; its action opens the landscape picker.
 */
class PhotoLandscapeGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Make a landscape from your photo"))
    dialog.setText(Translator.translate("Your own photo comes alive with the real weather"))
    dialog.setButtonText(Translator.translate("Try"))
  }

  override fun onPrimaryClicked() {
    (controller as TutorialController).mainFragment.landscapePicker.open()
  }

  override fun onSecondaryClicked() {
    if (dialog.isSeen()) postponeOffer("photoLandscape")
    if (autoFinish) finish()
  }

  override fun onCancelClicked() {
  }
}

/**
 * Moves the offer's next launch count on by its delta and doubles the delta, as
 * TemperatureNotificationGuide does.
 */
internal fun postponeOffer(id: String) {
  val delta = GeneralOptions.getOfferLaunchDelta(id)
  GeneralOptions.setOfferLaunchDelta(id, delta * 2)
  GeneralOptions.setNextOfferLaunchCount(id, GeneralSettings.getActivitySessionCount() + delta)
}

/** The session count reached the offer's next launch count, which is not -1 (off). */
internal fun isOfferDue(id: String): Boolean {
  val next = GeneralOptions.getNextOfferLaunchCount(id)
  return next != -1L && GeneralSettings.getActivitySessionCount() >= next
}

/** Opens a system settings screen, for this app's package when [forPackage]. */
internal fun NewFeatureGuide.openSettings(action: String, forPackage: Boolean = false) {
  val activity = (controller as TutorialController).mainFragment.requireActivity()
  val uri = if (forPackage) Uri.parse("package:" + activity.packageName) else null
  activity.startActivity(Intent(action, uri))
}
