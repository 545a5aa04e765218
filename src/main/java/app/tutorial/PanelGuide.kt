package app.tutorial

import yo.lib.mp.model.options.GeneralOptions

/**
 * The panel hint, shown until seen once.
 */
class PanelGuide(host: TutorialController) : NoticeGuide(host, "Panel", "Swipe from the left edge to open the panel", "OK") {

  /** The hint is the message; the button only closes it. */
  override fun onPrimaryClicked() {
  }

  override fun onSeen() = GeneralOptions.markFeatureSeen(ID)

  companion object {
    private const val ID = "panel"

    @JvmStatic
    fun isNeeded(): Boolean = !GeneralOptions.wasFeatureSeen(ID)
  }
}
