package app.tutorial

import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.GeneralOptions

/**
 * Invites the user to report the weather; its action opens the report page.
 */
class ReportWeatherGuide(host: TutorialController) : NoticeGuide(host,
  "Report weather", "Tell others what the weather is like where you are", "Report") {

  override fun onPrimaryClicked() {
    controller.window.openUrl("http://" + YoModel.getRootDomain() + "/report", false)
  }

  override fun onSeen() = GeneralOptions.markFeatureSeen("reportWeatherButton")
}
