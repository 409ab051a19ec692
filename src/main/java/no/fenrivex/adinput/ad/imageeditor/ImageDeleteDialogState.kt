/*
 * Builds a destructive delete-confirmation dialog for one image position. Confirming deletes
 * through the dialog controller and then tells the listener; cancelling does nothing. Position and
 * listener are marked as Jackson JSON properties on their fields.
 */
package no.fenrivex.adinput.ad.imageeditor

import android.content.Context

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.ad.editor.AdInputDialogController
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.dna.R

class ImageDeleteDialogState(
    @field:JsonProperty var position: Int,
    @field:JsonProperty var listener: ImageActionListener
) : DialogState() {

    override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder {
        // The cast throws ClassCastException unless the container is an AdInputDialogController,
        // so this state works only inside one.
        val controller = dialogContainer as AdInputDialogController
        return DestructiveAlertDialogBuilder(context, dialogContainer)
                .setMessage(context.getString(no.fenrivex.adinput.R.string.ad_editor_picture_warning))
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.delete)) { _, _ ->
                    controller.deleteImage.invoke(position)
                    // Called after the controller's delete, with the same position.
                    listener.onImageDeleteRequested(position)
                } as FinnAlertDialogBuilder
    }
}
