/*
 * Asks for the POST_NOTIFICATIONS permission behind an explanatory dialog. onLaunch opens
 * NotificationPermissionDialog. When that dialog is dismissed after being seen, or with its action
 * selected, requestPermission records the request in GeneralOptions and starts the system request
 * with code 1. The callback refreshes the notification controller and builds a
 * PermissionDeniedHandler on denial. Within this file, finish() is called only from that callback.
 * doDispose closes the dialog if it is still open.
 */
package app.tutorial

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.text.SpannableStringBuilder
import core.Logger
import guide.Guide
import host.Host
import i18n.Translator
import permission.PermissionCallback
import ui.FeatureDialog
import ui.PermissionDeniedHandler
import yo.app.R
import yo.lib.mp.model.options.GeneralOptions

class NotificationPermissionGuide(controller: TutorialController) : Guide(controller) {
  private var permissionDialog: FeatureDialog? = null

  init {
    // The guide is marked instant before the rest of the initialisers run.
    instant = true
  }

  private val permissionCallback = object : PermissionCallback {
    override fun onResult(grantResults: IntArray) {
      // Only one permission is requested, so the first result is the one that matters.
      val resultCode = grantResults.get(0)
      Logger.log("onPostNotificationPermissionCallback(), resultCode=$resultCode")
      // The controller is updated on every result, granted or denied, before the guide finishes.
      Host.getInstance().notificationController.update()
      // A denial is handed to PermissionDeniedHandler.
      if (resultCode == PackageManager.PERMISSION_DENIED) {
        openSettings(this@NotificationPermissionGuide)
      }
      finish()
    }
  }

  private fun openNotificationSettings() {
    val activity = (controller as TutorialController).mainFragment.requireActivity()
    PermissionDeniedHandler(activity)
  }

  override fun onLaunch() {
    val context = (controller as TutorialController).mainFragment.requireContext()
    val d = NotificationPermissionDialog(context, this)
    d.open()
    permissionDialog = d
  }

  fun requestPermission() {
    // The flag is stored before the system request starts, so it is set whatever the user answers.
    GeneralOptions.setNotificationPermissionRequested(true)
    val mainFragment = (controller as TutorialController).mainFragment
    mainFragment.permissionController.requestPermissions(1, arrayOf(Manifest.permission.POST_NOTIFICATIONS), permissionCallback)
  }

  private companion object {
    private fun openSettings(self: NotificationPermissionGuide) {
      self.openNotificationSettings()
    }
  }

  override fun doDispose() {
    permissionDialog?.close()
  }


  class NotificationPermissionDialog(context: Context, private val owner: NotificationPermissionGuide) : FeatureDialog(context) {
    init {
      setTitle(Translator.translate("Temperature in Status Bar"))
      val b = SpannableStringBuilder()
      b.append("${Translator.translate("Allow YoWindow to show notifications")}")
      setText(b)
      setDetails(Translator.translate("Required to display the current temperature in the Status Bar"))
      setButtonText(Translator.translate("Next"))
      setImage(R.drawable.temperature_status)
    }

    override fun doDialogDismiss() {
      super.doDialogDismiss()
      Logger.log("doDialogDismiss(), isSeen=${isSeen()}, isActionSelected=${isActionSelected()}")
      // A dismissal that is neither seen nor a selected action does not request the permission.
      if (isSeen() || isActionSelected()) {
        owner.requestPermission()
      }
    }
  }
}
