package app.tutorial

import i18n.Translator
import store.Billing

/**
 * Announces the sale; its action asks the billing service for the sale product.
 */
class SaleGuide(host: TutorialController) : NewFeatureGuide(host) {
  init {
    dialog.setTitle(Translator.translate("Sale"))
    dialog.setText(Translator.translate("The full version at a special price"))
    dialog.setButtonText(Translator.translate("Buy"))
  }

  override fun onPrimaryClicked() {
    Billing.purchase((controller as TutorialController).mainFragment.requireActivity(), "sale")
  }

  override fun onSecondaryClicked() {
    if (dialog.isSeen()) postponeOffer("sale")
    if (autoFinish) finish()
  }

  override fun onCancelClicked() {
  }
}
