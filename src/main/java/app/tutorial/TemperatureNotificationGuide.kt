/*
 * Shows an alert saying the status-bar temperature is gone because notifications were disabled.
 * The alert has a button that opens the relevant settings and a "Remind Me Later" checkbox. The
 * companion's createAlert builds the dialog and is public. Its dismiss listener reschedules or
 * disables the "temperatureNotificationMissing" offer and then runs the callback it was given. The
 * guide passes finish() as that callback, so dismissing the alert finishes the guide.
 */
package app.tutorial

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import app.AndroidWindow
import guide.Guide
import i18n.Translator
import notification.NotificationState
import system.NotificationSettings
import yo.app.R
import yo.lib.mp.model.options.GeneralOptions
import yo.lib.mp.model.options.GeneralSettings

class TemperatureNotificationGuide(host: TutorialController) : Guide(host) {

  private fun showDialog() {
    val window = (controller.window as AndroidWindow)
    val context = window.context
    val alertBuilder = createAlert(context) { finish() }
    val dialog = alertBuilder.create()
    dialog.show()
  }

  override fun onLaunch() {
    showDialog()
  }

  companion object {
    private fun onOpenSettingsClicked(context: Context, di: DialogInterface, id: Int) {
      // The checks run in order. If notifications are disabled for the whole app, app settings
      // open. If only the "prima" channel is off, that channel's settings open. Otherwise app
      // notification settings open.
      val notificationsAvailable = NotificationSettings.areNotificationsEnabled(context)
      val channelEnabled = NotificationSettings.isChannelEnabled(context, "prima")
      if (!notificationsAvailable) {
        NotificationSettings.openNotificationSettings(context)
      } else if (!channelEnabled) {
        NotificationSettings.openChannelSettings(context, "prima")
      } else {
        NotificationSettings.openNotificationSettings(context)
      }
    }

    fun createAlert(context: Context, dismissed: () -> Unit): AlertDialog.Builder {
      @SuppressLint("InflateParams")
      val dialogLayout = View.inflate(context, R.layout.alert_check_box, null)
      val checkbox = dialogLayout.findViewById<CheckBox>(R.id.alert_checkbox)
      // The checkbox starts checked, so dismissing the alert without touching it keeps the
      // reminder scheduled.
      checkbox.isChecked = true
      checkbox.text = Translator.translate("Remind Me Later")

      val title = Translator.translate("Temperature is gone from the status bar.")
      val builder = AlertDialog.Builder(context)
      builder.setMessage(
        Translator.translate("Cause: notifications were disabled for YoWindow.") +
          "\n                    \n" +
          Translator.translate("Enable notifications to display the temperature.")
      )
      builder.setTitle(title)
      builder.setIcon(R.drawable.ic_yowindow_circle_icon)
      builder.setCancelable(true)
      builder.setView(dialogLayout)
      builder.setPositiveButton(
        Translator.format(
          "Open {0}",
          Translator.translate("Notification Settings")
        )
      ) { i: DialogInterface, id: Int ->
        onOpenSettingsClicked(context, i, id)
      }
      // Every way the dialog closes goes through this listener, including the settings button and
      // a cancel.
      builder.setOnDismissListener { onReminderDismissed(checkbox, dismissed, it) }
      return builder
    }

    private fun onReminderDismissed(checkBox: CheckBox, dismissed: () -> Unit, di: DialogInterface) {
      if (checkBox.isChecked) {
        // remind again later, doubling the interval each time
        val launchCount = GeneralSettings.getActivitySessionCount()
        // For example, with a session count of 10 and a stored delta of 3, the next offer is set
        // for session 13 and the stored delta becomes 6. The next offer uses the old delta, and
        // the doubled value applies to the reminder after that.
        val delta = GeneralOptions.getOfferLaunchDelta("temperatureNotificationMissing")
        GeneralOptions.setOfferLaunchDelta("temperatureNotificationMissing", delta * 2)
        GeneralOptions.setNextOfferLaunchCount(
          "temperatureNotificationMissing",
          (launchCount + delta)
        )
      } else {
        // A count of -1 is stored when the user unchecks "Remind Me Later".
        GeneralOptions.setNextOfferLaunchCount("temperatureNotificationMissing", -1)
      }

      dismissed()
    }

    /**
     * Both conditions must hold: notifications must be allowed and also enabled.
     */
    fun isNotificationsAvailable(): Boolean = NotificationState.isAllowed() && NotificationState.isEnabled()
  }
}
