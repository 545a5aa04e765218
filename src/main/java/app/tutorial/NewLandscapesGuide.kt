/*
 * Runs the new-landscapes tutorial step in one of two modes. Without the welcome flag, onLaunch
 * goes straight to reopenChooser. With the flag, it shows an AlertDialog. When that dialog is
 * shown, listeners attach to the NewLandscapesViewModel of the fragment in fragment_container.
 * Picking a landscape, pressing Try or cancelling the dialog stores a landscape id and calls
 * reopenChooser. That method switches to the home location and launches a LandscapeButtonGuide.
 * Dismissing the dialog removes the fragment, detaches the listeners and finishes the guide. The
 * dialog, button and viewModel fields are shared by these callbacks and are set across several
 * steps.
 */
package app.tutorial

import activity.MainFragment
import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import core.Action
import core.Analytics
import core.BuildFlags
import core.ErrorReporter
import core.Logger
import debug.Diagnostics
import guide.Guide
import host.Host
import i18n.Translator
import organizer.LandscapeCategory
import organizer.LandscapeSelectedEvent
import rs.lib.mp.event.EventListener
import util.CollectionUtil
import yo.app.R
import yo.lib.mp.model.LocationLandscapeUtil
import yo.lib.mp.model.location.LocationManager

class NewLandscapesGuide(host: TutorialController) : Guide(host) {
  /**
   * This selects which onLaunch path runs. It must be set through setShowDialogOnLaunch before
   * launch.
   */
  private var showDialogOnLaunch = false
  private var checkedForItems = false
  /**
   * When true, the LandscapeButtonGuide launched by reopenChooser opens the selected landscape
   * right away.
   */
  private var instantOpen = false
  private var selectedLandscapeId: String? = null
  private var dialog: Dialog? = null
  private var button: Button? = null

  private var viewModel: NewLandscapesViewModel? = null

  @Suppress("PrivatePropertyName")
  private val landscapeListener = object : EventListener<LandscapeSelectedEvent> {
    override fun onEvent(value: LandscapeSelectedEvent?) {
      val event = checkNotNull(value)
      val vm = checkNotNull(viewModel)
      val d = checkNotNull(dialog)
      d.dismiss()
      selectedLandscapeId = event.landscapeId
      val categoryId = event.categoryId
      // The event's category must be present in the loaded items, or checkNotNull throws. For
      // example, a pick from category "new" sets instantOpen true, and a pick from any other
      // category sets it false.
      val category = checkNotNull(CollectionUtil.find(vm.newItems.value, CategoryIdMatcher(categoryId)))
      // Only the new-landscapes category ("new") opens instantly; any other category leaves
      // instantOpen false.
      this@NewLandscapesGuide.instantOpen = category.id == "new"
      reopenChooser()
    }
  }

  @Suppress("PrivatePropertyName")
  private val newItemsListener = object : EventListener<List<LandscapeCategory>> {
    override fun onEvent(value: List<LandscapeCategory>?) {
      val list = checkNotNull(value)
      // This diagnostic check runs only while checkedForItems is false.
      if (!this@NewLandscapesGuide.isCheckedForItems()) {
        Diagnostics.check(list.isEmpty(), "No new items found")
      }

      // An empty list closes the dialog, and its dismiss listener then finishes the guide. A
      // non-empty list reveals and enables Try.
      if (list.isEmpty()) {
        val d = checkNotNull(dialog)
        d.dismiss()
        return
      }

      val b = checkNotNull(this@NewLandscapesGuide.button)
      b.visibility = View.VISIBLE
      b.isEnabled = true
    }
  }

  /**
   * Used by Try and by cancel. It takes the view model's current selection and always opens it
   * instantly.
   */
  private fun selectCurrentLandscape() {
    val vm = checkNotNull(viewModel)
    selectedLandscapeId = vm.selectedLandscapeId
    instantOpen = true
    reopenChooser()
  }

  private class CategoryIdMatcher(private val id: String) : CollectionUtil.Condition<LandscapeCategory>() {
    override fun test(): Boolean {
      val current = checkNotNull(item)
      return current.id == id
    }
  }

  private companion object {

    /**
     * Dismiss is called after selectCurrentLandscape, so the chooser guide is already launched
     * when the dismiss listener finishes this guide.
     */
    private fun onTryClicked(self: NewLandscapesGuide, dialog: Dialog, view: View) {
      self.selectCurrentLandscape()
      dialog.dismiss()
    }

    private fun onDialogDismissed(
      self: NewLandscapesGuide,
      fragmentManager: FragmentManager,
      di: DialogInterface
    ) {
      Logger.logWithTag("NewLandscapesGuide", "dialog.onDismiss(), isCancelled=${self.isCancelled}")
      // A cancelled guide drops its view model listeners and returns here before finish().
      if (self.isCancelled) {
        self.viewModel?.landscapeSelected?.remove(self.landscapeListener)
        self.viewModel?.newItems?.remove(self.newItemsListener)
        return
      }

      // Removes the fragment that hosts the new-landscapes list, so it does not outlive the
      // dialog.
      val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
      if (fragment != null) {
        fragmentManager
          .beginTransaction()
          .remove(fragment)
          .commit()
      }

      // This requires that onDialogShown has already set viewModel. Clearing dialog before
      // finish() makes doFinish skip cancelling a dialog that is already dismissed.
      val vm = checkNotNull(self.viewModel)
      vm.landscapeSelected.remove(self.landscapeListener)
      vm.newItems.remove(self.newItemsListener)
      self.dialog = null
      self.finish()
    }

    /**
     * This runs on back press or an outside tap. It also runs when doFinish cancels the dialog.
     * The isCancelled check stops a cancelled guide from launching the chooser.
     */
    private fun onDialogCancelled(self: NewLandscapesGuide, di: DialogInterface) {
      if (self.isCancelled) return

      self.selectCurrentLandscape()
    }

    private fun onDialogShown(
      mainFragment: MainFragment,
      self: NewLandscapesGuide,
      dialog: Dialog,
      di: DialogInterface
    ) {
      Logger.log("NewLandscapesGuide, dialog.onShow()")
      // On this path no listeners are attached and viewModel stays null.
      if (mainFragment.isActivityDestroyed()) {
        ErrorReporter.instance.report(IllegalStateException("dialog.onShow() called after parent Activity destroyed"))
        return
      }

      val fm = mainFragment.requireFragmentManager()
      // A fragment must be in fragment_container when the dialog appears, or this throws.
      val fragment = checkNotNull(fm.findFragmentById(R.id.fragment_container))
      val vm = ViewModelProviders.of(fragment).get<NewLandscapesViewModel>(NewLandscapesViewModel::class.java)
      vm.landscapeSelected.add(self.landscapeListener)
      vm.newItems.add(self.newItemsListener)
      val list = vm.newItems.value
      // The items may already be loaded before the listener is added, so the button state and the
      // empty case are handled here as well. Test builds keep the dialog open on an empty list.
      if (list != null) {
        checkNotNull(self.button).isEnabled = true
        if (list.isEmpty() && !BuildFlags.isTest) {
          dialog.dismiss()
        }
      }
      self.viewModel = vm
    }
  }

  private fun openWelcomeDialog() {
    Logger.log("NewLandscapesGuide.openWelcomePhotoLandscapeCollectionsDialog()")
    Analytics.logEvent("new_landscapes_open_intern_notif", null)
    val s = Translator.translate("New landscapes added")
    val mainFragment = (controller as TutorialController).mainFragment
    val view = LayoutInflater.from(mainFragment.uiContext)
      .inflate(R.layout.new_landscapes_dialog_layout, null)
    val builder = AlertDialog.Builder(mainFragment.requireActivity())
    builder.setView(view)
      .setTitle(s)
      .setCancelable(true)

    val dialog = builder.create()
    val button = view.findViewById<Button>(R.id.button)
    // Try stays disabled until items are known, either here in onShow or in newItemsListener.
    button.isEnabled = false
    button.text = Translator.translate("Try")

    val self = this
    button.setOnClickListener { onTryClicked(self, dialog, it) }
    this.button = button

    // With no FragmentManager, debug builds throw. Other builds report the error and return before
    // any listener is set or the dialog is shown.
    val fragmentManager = mainFragment.fragmentManager ?: run {
      if (BuildFlags.isDebug) {
        throw IllegalStateException("FragmentManager null in NewLandscapesGuide")
      }

      val e = IllegalStateException("FragmentManager null in NewLandscapesGuide")
      ErrorReporter.instance.report(e)
      return
    }

    dialog.setOnDismissListener { onDialogDismissed(self, fragmentManager, it) }
    dialog.setOnCancelListener { onDialogCancelled(self, it) }
    dialog.setOnShowListener { onDialogShown(mainFragment, self, dialog, it) }

    this.dialog = dialog
    dialog.show()
  }

  private fun reopenChooser() {
    val mainFragment = (controller as TutorialController).mainFragment
    val window = mainFragment.androidWindow
    val manager = Host.getInstance().model.locationManager
    // The location switch is posted to the window's thread controller. It is skipped if the guide
    // has finished by the time the action runs.
    if (manager.selectedId != "#home") {
      window.threadController.post(object : Action {
        override fun run() {
          if (this@NewLandscapesGuide.isFinished) return
          window.selectLocation("#home", true)
        }
      })
    }

    // selectedLandscapeId may be null when the chooser is reached straight from onLaunch. The
    // listener added to onFinish marks every landscape of the fixed home location as notified once
    // the chooser guide finishes.
    val launch = LandscapeButtonGuide(controller as TutorialController)
    launch.title = Translator.translate("New landscapes added")
    launch.landscapeId = this.selectedLandscapeId
    launch.openInstantly = this.instantOpen
    launch.onFinish.add(MarkNotifiedListener(manager))
    launch.instant = true
    launch.launch()
  }

  override fun doFinish() {
    super.doFinish()
    Logger.log("NewLandscapesGuide.doFinish(), myDialog=$dialog")
    // The show listener is cleared first, so a dialog still being shown does not attach view model
    // listeners to a finished guide.
    dialog?.let {
      it.setOnShowListener(null)
      it.cancel()
    }

    // Passes whether the guide was cancelled, which lets the view model tell a cancellation from a
    // normal finish.
    viewModel?.onGuideFinished(isCancelled)
  }

  override fun doStart() {
    super.doStart()

    Logger.log("NewLandscapesGuide.doStart()")
  }

  override fun onLaunch() {
    Logger.log("NewLandscapesGuide.launch(), this.instant=$instant")
    Logger.log(
      """
                log...
                $log
                """.trimIndent()
    )

    if (!this.showDialogOnLaunch) {
      reopenChooser()
    } else openWelcomeDialog()
  }

  fun setShowDialogOnLaunch(value: Boolean) {
    this.showDialogOnLaunch = value
  }

  fun setCheckedForItems(value: Boolean) {
    this.checkedForItems = value
  }

  fun isCheckedForItems(): Boolean = checkedForItems

  private class MarkNotifiedListener(private val manager: LocationManager) : EventListener<Any> {
    override fun onEvent(value: Any?) {
      LocationLandscapeUtil.markAllLandscapesNotified(manager.fixedHomeId)
    }
  }
}
