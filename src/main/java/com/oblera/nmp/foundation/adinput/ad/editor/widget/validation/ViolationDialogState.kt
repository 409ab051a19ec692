/*
 * Builds the alert dialog that reports validation problems, reusing ValidationView's
 * first-violation search and message text. The problem count comes from the dialog container,
 * which must be an AdInputDialogController. Tapping the message or the OK button sends the first
 * violation's id to that controller. The message tap also dismisses the dialog itself.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.validation

import android.content.Context

import com.oblera.nmp.foundation.adinput.ad.editor.AdInputDialogController
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorAdapter

import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.dna.R

class ViolationDialogState(
    private val editorAdapter: AdInputEditorAdapter
) : DialogState() {

    override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder {
        val controller = dialogContainer as AdInputDialogController
        // problemCount is taken as a function and invoked once while building the message, so the
        // dialog shows the count at creation time.
        val problemCount = controller.problemCount
        val firstViolation: Violation? = ValidationView.findFirstViolation(
            widgetModels = editorAdapter.filterEnabledWidgets(),
            widgetData = editorAdapter.widgetData
        )

        val string = ValidationView.createViolationMessage(context, problemCount(), firstViolation)

        val dialogBuilder = FinnAlertDialogBuilder(context, dialogContainer)
        dialogBuilder.setMessageClickable(string) {
            if (firstViolation != null) {
                controller.onViolationClicked(firstViolation.id)
            }
            // Dismisses even when no violation was found.
            dialogBuilder.dismiss()
        }
        // OK notifies the controller only when a violation exists; closing the dialog is left to
        // the builder.
        dialogBuilder.setPositiveButton(
            R.string.ok_uppercase
        ) { _, _ ->
            if (firstViolation != null) {
                controller.onViolationClicked(firstViolation.id)
            }
        }
        return dialogBuilder
    }
}
