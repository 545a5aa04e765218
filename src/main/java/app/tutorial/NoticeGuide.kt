package app.tutorial

import android.content.Intent
import android.net.Uri
import i18n.Translator
import yo.lib.mp.model.options.GeneralOptions
import yo.lib.mp.model.options.GeneralSettings

/**
 * A small notice in the offers' style with one action. Every dismissal of the seen dialog records
 * it through [onSeen], so it is not offered again before its time, and finishes the guide.
 */
abstract class NoticeGuide(host: TutorialController, title: String, text: String, buttonText: String) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate(title))
    dialog.setText(Translator.translate(text))
    dialog.setButtonText(Translator.translate(buttonText))
  }

  protected open fun onSeen() {
  }

  override fun onSecondaryClicked() {
    if (dialog.isSeen()) onSeen()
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
