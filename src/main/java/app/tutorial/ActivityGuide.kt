package app.tutorial

import android.app.Activity
import android.provider.Settings

/**
 * Warns that the developer option "Don't keep activities" is on; its action opens the developer
 * settings.
 */
class ActivityGuide(host: TutorialController) : NoticeGuide(host, "\"Don't keep activities\" is on",
  "The app starts over each time you leave it. Turn the option off in the developer settings.", "Settings") {

  override fun onPrimaryClicked() {
    openSettings(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
  }

  override fun onSeen() = postponeOffer(ID)

  companion object {
    private const val ID = "activityGuide"

    @JvmStatic
    fun isNeeded(activity: Activity?): Boolean = activity != null && isOfferDue(ID) &&
      Settings.Global.getInt(activity.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0
  }
}
