package no.fenrivex.android.navigation.finnflow

import android.content.Context
import android.view.View

/**
 * Shows one dialog at a time for a presenter and keeps its state in dialogStateContainer, so the
 * dialog is shown again when the next view is taken (as ViewPresenter does for screens).
 */
open class FlowDialogContainerController(
    private val dialogStateContainer: DialogStateContainer,
) : DialogContainer {

    var dialog: FlowAlertDialogBuilder? = null
        private set

    private var view: View? = null

    fun takeView(view: View) {
        this.view = view
        dialogStateContainer.dialogState?.let { showDialog(view.context, it) }
    }

    /**
     * The dialog is dismissed without clearing its state, so takeView shows it again.
     */
    fun dropView() {
        dialog?.let {
            it.onSave()
            it.dismissQuietly()
        }
        dialog = null
        view = null
    }

    fun showDialog(context: Context, initialState: DialogState) {
        dialog?.dismissQuietly()
        dialogStateContainer.dialogState = initialState
        dialog = initialState.createDialog(context, this).also { it.create().show() }
    }

    fun isShowingDialog(): Boolean = dialogStateContainer.dialogState != null

    override fun onDialogClosed() {
        dialog = null
        dialogStateContainer.dialogState = null
    }
}
