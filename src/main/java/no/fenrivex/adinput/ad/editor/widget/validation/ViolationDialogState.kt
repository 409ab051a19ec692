/*
 * Builds the validation alert dialog with the same message as ValidationView. The count comes from
 * the dialog controller's problemCount, and the first violation comes from the enabled widgets of
 * the editor adapter. Clicking the message or the positive button passes that violation's id to
 * the controller. Only the message click also dismisses the dialog explicitly.
 */
package no.fenrivex.adinput.ad.editor.widget.validation

import android.content.Context
import no.fenrivex.adinput.ad.editor.AdInputDialogController
import no.fenrivex.adinput.ad.editor.AdInputEditorAdapter
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.dna.R

class ViolationDialogState(private val editorAdapter: AdInputEditorAdapter) : DialogState() {
    override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder {
        // Throws ClassCastException if the container is not an AdInputDialogController.
        val dialogController = dialogContainer as AdInputDialogController
        // problemCount is a function, so it is called when the message is built below.
        val problemCount = dialogController.problemCount
        val violation = ValidationView.findFirstViolation(editorAdapter.filterEnabledWidgets(), editorAdapter.widgetData)
        val errorMessage = ValidationView.createViolationMessage(context, problemCount(), violation)
        val dialogBuilder = FinnAlertDialogBuilder(context, dialogContainer)
        with(dialogBuilder) {
            // The dialog is dismissed even when no violation was found.
            setMessageClickable(errorMessage) {
                if (violation != null) {
                    dialogController.onViolationClicked(violation.id)
                }
                this.dismiss()
            }
            setPositiveButton(R.string.ok_uppercase) { _, _ ->
                if (violation != null) {
                    dialogController.onViolationClicked(violation.id)
                }
            }
        }
        return dialogBuilder
    }
}
