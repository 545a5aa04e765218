/*
 * Builds a plain vertical list of the landscapes in the view model's "new" category, one text row
 * each, and dispatches a selection event on tap.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import i18n.Translator
import organizer.LandscapeSelectedEvent

/**
 * Lists the new landscapes (new_landscapes_dialog_layout's fragment); a tap selects one.
 */
class NewLandscapesFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // The view model is scoped to this fragment, so loading happens only while no list has been
    // dispatched yet.
    val vm = ViewModelProviders.of(this).get(NewLandscapesViewModel::class.java)
    if (vm.newItems.value == null) vm.load()
    val context = requireContext()
    val layout = LinearLayout(context)
    layout.orientation = LinearLayout.VERTICAL
    // With no new landscapes, load dispatches an empty list, so no category is found and the empty
    // layout is returned.
    val category = vm.newItems.value?.find { it.id == NewLandscapesViewModel.CATEGORY_ID } ?: return layout
    // Converts 12dp to pixels: at density 2.0 the padding is 24.
    val padding = (12 * resources.displayMetrics.density).toInt()
    for (info in category.items) {
      val view = TextView(context)
      view.text = Translator.translate(info.manifest.name)
      view.setPadding(padding, padding, padding, padding)
      view.setOnClickListener {
        vm.selectedLandscapeId = info.id
        vm.landscapeSelected.dispatch(LandscapeSelectedEvent(info.id, category.id))
      }
      layout.addView(view)
    }
    return layout
  }
}
