/*
 * Shows a feature-announcement dialog as a tutorial step. Starting the guide opens the dialog, and
 * finishing it runs the base finish and then closes the dialog. The nested dialog passes its
 * action, cancel and close callbacks to the guide's three open handlers. The base versions of
 * those handlers throw, so subclasses override them.
 */
package app.tutorial

import android.content.Context
import guide.Guide
import i18n.Translator
import ui.FeatureDialog

open class NewFeatureGuide(host: TutorialController) : Guide(host) {
    class NewFeatureDialog(
        private val host: NewFeatureGuide,
        context: Context
    ) :
        FeatureDialog(context) {

        override fun onActionClick() {
            host.onPrimaryClicked()
        }

        override fun onCancel() {
            host.onCancelClicked()
        }

        override fun onClose() {
            host.onSecondaryClicked()
        }

    }

    /**
     * Although lazy, the init block reads it at once, so the dialog is built during construction
     * and the host's main fragment must already have a context.
     */
    val dialog: NewFeatureDialog by lazy { NewFeatureDialog(this, host.mainFragment.requireContext()) }

    init {
        dialog.apply {
            layoutId = yo.app.R.layout.new_feature_dialog_layout
            title = Translator.translate("New")
            buttonText = Translator.translate("Try")
        }
    }

    override fun doFinish() {
        super.doFinish()
        dialog.close()
    }

    var autoFinish = true

    open fun onPrimaryClicked() {
        throw NullPointerException()
    }

    protected open fun onCancelClicked() {
        throw NullPointerException()
    }

    protected open fun onSecondaryClicked() {
        throw NullPointerException()
    }

    override fun doStart() {
        dialog.open()
    }
}
