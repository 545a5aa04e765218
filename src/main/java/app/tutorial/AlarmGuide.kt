package app.tutorial

import android.provider.Settings
import i18n.Translator

/**
 * Shown while alarms are missed because exact alarms are not allowed; its action opens that
 * setting.
 */
class AlarmGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Alarms are missed"))
    dialog.setText(Translator.translate("Allow YoWindow to set alarms so that they ring on time"))
    dialog.setButtonText(Translator.translate("Settings"))
  }

  override fun onPrimaryClicked() {
    openSettings(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, true)
  }

  override fun onSecondaryClicked() {
    if (autoFinish) finish()
  }

  override fun onCancelClicked() {
  }
}
