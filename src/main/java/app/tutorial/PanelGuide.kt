package app.tutorial

import i18n.Translator
import yo.lib.mp.model.options.GeneralOptions

/**
 * The panel hint, shown until seen once.
 */
class PanelGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Panel"))
    dialog.setText(Translator.translate("Swipe from the left edge to open the panel"))
    dialog.setButtonText(Translator.translate("OK"))
  }

  /** The hint is the message; the button only closes it. */
  override fun onPrimaryClicked() {
  }

  override fun onSecondaryClicked() {
    if (dialog.isSeen()) GeneralOptions.markFeatureSeen(ID)
    if (autoFinish) finish()
  }

  override fun onCancelClicked() {
  }

  companion object {
    private const val ID = "panel"

    @JvmStatic
    fun isNeeded(): Boolean = !GeneralOptions.wasFeatureSeen(ID)
  }
}
