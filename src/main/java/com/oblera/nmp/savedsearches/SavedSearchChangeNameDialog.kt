/*
 * Shows a rename dialog for one saved search inside a navigation flow. The constructor inflates an
 * input field prefilled from State. Save then either shows an error for an empty name, or writes
 * the new description into State and hands it to the container. The nested State is the
 * Jackson-annotated part that outlives the dialog: createDialog rebuilds a dialog from it, and
 * onSave copies the typed text back so a rebuilt dialog reopens with it.
 */
package com.oblera.nmp.savedsearches

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.material.textfield.TextInputLayout
import com.oblera.nmp.savedsearchdata.data.model.SavedSearch
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.androidutils.ui.showKeyboard

class SavedSearchChangeNameDialog(
    context: Context,
    private val dialogContainer: DialogContainer,
    private val state: State
) : FinnAlertDialogBuilder(context, dialogContainer) {

    private val textInputLayout: TextInputLayout

    init {
        // Debug builds fail fast when the container cannot receive the rename; in release builds
        // Save with a non-empty name then never dismisses.
        if (AppEnvironment.isDebug() && dialogContainer !is SavedSearchDialogController) {
            throw NotImplementedError("SearchFlowDialogContainerController.openSaveNewSearch must be implemented")
        }

        val dialogView = LayoutInflater.from(context).inflate(R.layout.saved_search_rename_dialog, null)
        textInputLayout = (dialogView.findViewById(R.id.text_input_layout))
        textInputLayout.editText?.setText(state.savedSearch.description)
        // Puts the cursor after the prefilled name, e.g. at index 7 for a seven-character
        // description.
        textInputLayout.editText?.setSelection(state.savedSearch.description.length)

        setTitle(R.string.saved_search_change_name)
        setView(dialogView)

        setPositiveButtonClickHandler(no.fenrivex.dna.R.string.save) {
            val name = textInputLayout.editText?.text.toString()
            // Only the empty string is rejected; a name made of spaces passes.
            if (name.isNotEmpty()) {
                // Dismissal happens only if the container is a SavedSearchDialogController, so
                // updateName returns non-null.
                state.savedSearch = state.savedSearch.copyDescription(name)
                (dialogContainer as? SavedSearchDialogController)
                    ?.updateName(state)
                    ?.also { dismiss() }
            } else {
                setErrorMessage(R.string.saved_search_change_name_error)
            }
        }
        setNegativeButton(no.fenrivex.dna.R.string.cancel, null)

        setOnShowListener {
            textInputLayout.editText?.showKeyboard()
        }
    }

    private fun setErrorMessage(@StringRes stringResource: Int) {
        textInputLayout.isErrorEnabled = true
        // Formats the message with the stored description, not the text just typed.
        textInputLayout.error = context.getString(stringResource, state.savedSearch.description)
    }

    override fun onSave() {
        state.savedSearch = state.savedSearch.copyDescription(textInputLayout.editText?.text.toString())
    }

    class State(
        @JsonProperty var savedSearch: SavedSearch,
    ) : DialogState() {
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder {
            return SavedSearchChangeNameDialog(context, dialogContainer, this)
        }
    }
}
