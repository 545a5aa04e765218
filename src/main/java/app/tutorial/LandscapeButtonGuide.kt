package app.tutorial

import app.AndroidWindow
import guide.Guide
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener

/**
 * Selects the landscape at once when told to, else opens the landscape picker and finishes when it
 * closes.
 */
class LandscapeButtonGuide(host: TutorialController) : Guide(host) {
  /** The picker's title; null keeps the picker's own. */
  var title: String? = null
  var landscapeId: String? = null
  var openInstantly = false

  private val picker get() = (controller as TutorialController).mainFragment.landscapePicker

  private val closeListener = object : EventListener<Event> {
    override fun onEvent(value: Event?) {
      picker.onClose.remove(this)
      finish()
    }
  }

  override fun doStart() {
    val id = landscapeId
    if (openInstantly && id != null) {
      (controller.window as AndroidWindow).selectLandscape(id, true)
      finish()
      return
    }
    val p = picker
    p.setTitle(title)
    p.setSelectedId(id)
    p.onClose.add(closeListener)
    p.open()
  }

  override fun doFinish() {
    picker.onClose.remove(closeListener)
  }
}
