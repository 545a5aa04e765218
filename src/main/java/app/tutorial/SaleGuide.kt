package app.tutorial

import store.Billing

/**
 * Announces the sale; its action asks the billing service for the sale product.
 */
class SaleGuide(host: TutorialController) : NoticeGuide(host, "Sale", "The full version at a special price", "Buy") {

  override fun onPrimaryClicked() {
    Billing.purchase((controller as TutorialController).mainFragment.requireActivity(), "sale")
  }

  override fun onSeen() = postponeOffer("sale")
}
