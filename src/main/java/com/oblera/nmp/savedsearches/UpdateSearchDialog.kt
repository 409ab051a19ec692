/*
 * Builds an alert dialog that asks whether to update the current saved search or save it as a new
 * one, showing the saved search's description in its text. The nested state class holds that saved
 * search and rebuilds the dialog through createDialog, so the dialog and its state always share
 * the same SavedSearch. Both action buttons cast the dialog container to
 * SearchFlowDialogContainerController, so any other container type makes them throw
 * ClassCastException.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch

import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder

class UpdateSearchDialog(
    context: Context,
    private val dialogContainer: DialogContainer,
    var state: UpdateSearchDialogState
) :
    FinnAlertDialogBuilder(context, dialogContainer) {

    init {
        val views = LayoutInflater.from(context).inflate(R.layout.dialog_update_search, null)

        val textView: TextView = views.findViewById(R.id.dialog_update_search_text)
        // A null savedSearch passes null as the format argument instead of a description.
        textView.text =
            String.format(
                context.getString(R.string.dialog_update_or_new_search),
                state.savedSearch?.description
            )

        setView(views)

        setPositiveButtonClickHandler(text = no.fenrivex.dna.R.string.save) {
            // With no savedSearch nothing is saved, but the dialog is still dismissed.
            state.savedSearch?.let {
                val dialogContainerController =
                    (dialogContainer as SearchFlowDialogContainerController)
                dialogContainerController.saveSearch(it)
            }
            dismiss()
        }

        // The dialog is dismissed first, then the new-search flow opens with the description,
        // which may be null.
        setNegativeButton(R.string.dialog_update_search_new) { _, _ ->
            dismiss()
            val dialogContainerController = (dialogContainer as SearchFlowDialogContainerController)
            dialogContainerController.openSaveNewSearch(state.savedSearch?.description)
        }

        // A null listener means cancel only closes the dialog.
        setNeutralButton(no.fenrivex.dna.R.string.cancel, null)
    }

    class UpdateSearchDialogState() : DialogState() {
        constructor(savedSearch: SavedSearch) : this() { this.savedSearch = savedSearch }
        @JsonProperty var savedSearch: SavedSearch? = null

        override fun createDialog(
            context: Context,
            dialogContainer: DialogContainer
        ): FlowAlertDialogBuilder {
            return UpdateSearchDialog(context, dialogContainer, this)
        }
    }
}
