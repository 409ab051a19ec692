/*
 * Holds the state of a dialog that asks for confirmation before deleting the image at position.
 * createDialog builds a destructive alert whose delete button removes the image through the dialog
 * container and then tells the listener, while cancel only closes the dialog.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputDialogController

import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.dna.R

@StabilityInferred(parameters = 0)
internal class ImageDeleteDialogState(
    @JsonProperty var position: Int,
    @JsonProperty var listener: ImageActionListener
) : DialogState() {

    override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder {
        // The container must be an AdInputDialogController; any other type makes this cast throw
        // ClassCastException.
        val flowController = dialogContainer as AdInputDialogController
        return DestructiveAlertDialogBuilder(context, flowController)
            .setMessage(context.getString(com.oblera.nmp.foundation.adinput.R.string.ad_editor_picture_warning))
            .setNegativeButton(context.getString(R.string.cancel), null)
            .setPositiveButton(context.getString(R.string.delete)) { _, _ ->
                flowController.deleteImage(position)
                // Runs after the controller has deleted the image and passes the same position.
                listener.onImageDeleteRequested(position)
            } as FinnAlertDialogBuilder
    }
}
