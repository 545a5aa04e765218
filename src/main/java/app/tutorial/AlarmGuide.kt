package app.tutorial

import android.provider.Settings

/**
 * Shown while alarms are missed because exact alarms are not allowed; its action opens that
 * setting.
 */
class AlarmGuide(host: TutorialController) : NoticeGuide(host,
  "Alarms are missed", "Allow the app to set alarms so that they ring on time", "Settings") {

  override fun onPrimaryClicked() {
    openSettings(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, true)
  }
}
