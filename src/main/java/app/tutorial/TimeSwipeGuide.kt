package app.tutorial

import core.Logger
import guide.Guide
import rs.lib.mp.event.EventListener
import yo.lib.mp.model.options.GeneralOptions

/**
 * Runs the time-swipe tutorial; the tutorial counts as complete only when the user went through it.
 */
class TimeSwipeGuide(host: TutorialController) : Guide(host) {
  /** Set when the guide follows the home location choice. */
  var isInitial = false

  private var swipeController: TutorialTimeSwipeController? = null

  private val finishedListener = object : EventListener<Any> {
    override fun onEvent(value: Any?) {
      val c = checkNotNull(swipeController)
      c.finishedSignal.remove(this)
      swipeController = null
      if (c.isFinished) {
        GeneralOptions.setTutorialComplete(true)
      }
      finish()
    }
  }

  override fun doStart() {
    Logger.log("TimeSwipeGuide.doStart(), isInitial=$isInitial")
    val c = TutorialTimeSwipeController(getStage())
    swipeController = c
    c.finishedSignal.add(finishedListener)
    c.start()
  }

  override fun doFinish() {
    stopController()
  }

  override fun doDispose() {
    stopController()
  }

  /** The listener goes first, so cancelling does not come back here through finishedSignal. */
  private fun stopController() {
    val c = swipeController ?: return
    swipeController = null
    c.finishedSignal.remove(finishedListener)
    c.cancel()
  }
}
