package app.tutorial

import android.content.Context
import dialog.FeatureDialog
import i18n.Translator

/**
 * The base guide shows the feature dialog on start and disposes it on finish.
 */
open class NewFeatureGuide(host: TutorialController) : TutorialGuide(host) {
    class NewFeatureDialog(
        private val host: NewFeatureGuide,
        context: Context
    ) :
        FeatureDialog(context) {

        override fun onActionClick() {
            host.onActionClick()
        }

        override fun onCancel() {
            host.onCancel()
        }

        override fun onClose() {
            host.onClose()
        }

    }

    /**
     * Created on first access, which happens in init, so mainFragment must already have a context
     * when the guide is constructed.
     */
    private val lazyDialog = lazy { NewFeatureDialog(this, host.mainFragment.requireContext()) }

    init {
        getDialog().apply {
            layoutId = yo.app.R.layout.new_feature_dialog_layout
            title = Translator.translate("New")
            buttonLabel = Translator.translate("Try")
        }
    }

    override fun doFinish() {
        super.doFinish()
        getDialog().dispose()
    }

    fun getDialog(): NewFeatureDialog = lazyDialog.value

    /**
     * Subclasses must override the dialog callbacks; the base versions throw NullPointerException.
     */
    open fun onActionClick() {
        throw NullPointerException()
    }

    protected open fun onCancel() {
        throw NullPointerException()
    }

    protected open fun onClose() {
        throw NullPointerException()
    }

    override fun doStart() {
        getDialog().show()
    }
}
