/*
 * Offers the shipped locations in a dialog: a tap stores the fixed home id and finishes, back
 * cancels, and doFinish dismisses whatever dialog is still held.
 */
package app.tutorial

import android.app.AlertDialog
import guide.Guide
import i18n.Translator
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.LocationInfoCollection

/**
 * Asks for the home location among the shipped ones; the choice becomes the fixed home, back
 * cancels the guide.
 */
class HomeLocationGuide(host: TutorialController) : Guide(host) {
  private var dialog: AlertDialog? = null

  override fun doStart() {
    val locations = LocationInfoCollection.getAll()
    // Names are shown as stored, without translation.
    val names = locations.map { it.name }.toTypedArray()
    val d = AlertDialog.Builder((controller as TutorialController).mainFragment.requireActivity())
      .setTitle(Translator.translate("Choose your home location"))
      .setCancelable(true)
      .setItems(names) { _, which ->
        YoModel.locationManager.setFixedHomeId(locations[which].id)
        finish()
      }
      .setOnCancelListener { cancel() }
      .create()
    // Only back cancels; a tap outside the list does nothing.
    d.setCanceledOnTouchOutside(false)
    dialog = d
    d.show()
  }

  override fun doFinish() {
    dialog?.dismiss()
    dialog = null
  }
}
