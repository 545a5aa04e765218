/*
 * Shows a notice when the system animator duration scale is 0, offered again after a session delay
 * that doubles with each seen dismissal.
 */
package app.tutorial

import android.app.Activity
import android.provider.Settings

/**
 * Warns that system animations are off; its action opens the developer settings.
 */
class SystemGuide(host: TutorialController) : NoticeGuide(host, "System animations are off",
  "The app needs them. Turn on \"Animator duration scale\" in the developer settings.", "Settings") {

  override fun onPrimaryClicked() {
    openSettings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
  }

  override fun onSeen() = postponeOffer(ID)

  companion object {
    private const val ID = "systemGuide"

    @JvmStatic
    fun isNeeded(activity: Activity?): Boolean = activity != null && isOfferDue(ID) &&
      Settings.Global.getFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
  }
}
