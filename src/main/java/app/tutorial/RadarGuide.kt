package app.tutorial

import yo.app.R
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.GeneralOptions

/**
 * Points at the weather map; its action opens the radar page.
 */
class RadarGuide(host: TutorialController) : NoticeGuide(host,
  "Weather map", "Watch rain and clouds move on the weather map", "Open") {
  init {
    dialog.setImage(R.drawable.radar_preview)
  }

  override fun onPrimaryClicked() {
    controller.window.openUrl("http://" + YoModel.getRootDomain() + "/radar", false)
  }

  override fun onSeen() = GeneralOptions.markFeatureSeen("radar")
}
