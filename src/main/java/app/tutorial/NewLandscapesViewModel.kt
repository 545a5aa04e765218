package app.tutorial

import androidx.lifecycle.ViewModel
import organizer.LandscapeCategory
import organizer.LandscapeSelectedEvent
import rs.lib.mp.event.Signal
import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.options.GeneralSettings

/**
 * The new landscapes as one category "new", shared by NewLandscapesFragment and NewLandscapesGuide.
 */
class NewLandscapesViewModel : ViewModel() {
  /** A signal that keeps the last value dispatched; null until loaded. */
  class ValueSignal<T> : Signal<T>() {
    var value: T? = null
      private set

    override fun dispatch(value: T) {
      this.value = value
      super.dispatch(value)
    }
  }

  val newItems = ValueSignal<List<LandscapeCategory>>()
  val landscapeSelected = Signal<LandscapeSelectedEvent>()
  var selectedLandscapeId: String? = null

  fun load() {
    val items = LandscapeInfoCollection.getAll().filter { it.isNew }
    selectedLandscapeId = items.firstOrNull()?.id
    newItems.dispatch(if (items.isEmpty()) emptyList() else listOf(LandscapeCategory(CATEGORY_ID, items)))
  }

  /** The user has been told about the new landscapes, whether or not the guide was cancelled. */
  fun onGuideFinished(cancelled: Boolean) {
    GeneralSettings.setNewLandscapesNotificationPending(false)
  }

  companion object {
    const val CATEGORY_ID = "new"
  }
}
