/*
 * Wraps a TutorialHudSwipeController. doStart creates it and starts it in the chosen mode, its
 * onFinish finishes the guide, and finishing or disposing the guide cancels a controller that is
 * still running.
 */
package app.tutorial

import guide.Guide
import rs.lib.mp.event.EventListener

/**
 * Runs the hud swipe tutorial in the given mode and finishes with it.
 */
class SwipeDownGuide(host: TutorialController) : Guide(host) {
  private var mode = TutorialHudSwipeController.getDefaultMode()
  private var swipeController: TutorialHudSwipeController? = null

  private val finishListener = object : EventListener<Any> {
    override fun onEvent(value: Any?) {
      swipeController?.onFinish?.remove(this)
      // Cleared before finish(), so doFinish finds no controller and does not cancel the one that
      // just ended.
      swipeController = null
      finish()
    }
  }

  /**
   * Read only in doStart, so it must be set before the guide starts.
   */
  fun setStyle(mode: Int) {
    this.mode = mode
  }

  override fun doStart() {
    val c = TutorialHudSwipeController(getWindow())
    swipeController = c
    c.setMode(mode)
    c.onFinish.add(finishListener)
    c.start()
  }

  override fun doFinish() {
    stopController()
  }

  override fun doDispose() {
    stopController()
  }

  private fun stopController() {
    val c = swipeController ?: return
    swipeController = null
    // The listener goes first, so any onFinish that cancel dispatches is not heard here.
    c.onFinish.remove(finishListener)
    c.cancel()
  }
}
