/*
 * Builds an alert dialog for renaming a favorites folder, with the name prefilled and editable.
 * The typed name is kept in State, a DialogState whose folderName field carries a JsonProperty
 * annotation and whose createDialog rebuilds this dialog around the same instance. onSave copies
 * the field into that state. On save, a non-empty name is passed to the container's
 * renameFolderApi and a tracking event is sent. A length check enables or disables the save button
 * as the user types.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.favorites.R
import no.fenrivex.android.navigation.finnflow.DialogContainer
import no.fenrivex.android.navigation.finnflow.DialogState
import no.fenrivex.android.navigation.finnflow.FlowAlertDialogBuilder
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.text.onTextChanged
import no.fenrivex.androidutils.ui.showKeyboard
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import org.koin.mp.KoinPlatformTools

class FavoritesRenameFolderDialog(
    context: Context,
    dialogContainer: DialogContainer,
    private val state: State
) : FinnAlertDialogBuilder(context, dialogContainer) {

    private val textInputLayout: FinnTextInputLayout
    private val editText: EditText
    /**
     * This limit is read from an integer resource in init and used only by checkTextLength.
     */
    private val maxChars: Int

    init {
        maxChars = context.resources.getInteger(R.integer.favorite_list_name_max_chars)
        // Falls back to the root scope when the context has no Koin scope
        val pulseFavoritesTracking: PulseTrackerHelper = context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<PulseTrackerHelper>()
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_favorites_folder_name, null).apply {
                textInputLayout = findViewById(R.id.text_input_layout)
                editText = findViewById(R.id.input_field)

                editText.setText(state.folderName)
                // Places the cursor after the prefilled name.
                editText.setSelection(state.folderName.length)
                // The length is checked again on every edit, so the save button follows the
                // current text.
                editText.onTextChanged {
                    checkTextLength()
                }
            }
        setTitle(R.string.favorites_change_name_title)
        setView(view)

        // This cast throws if the dialog is shown in any other container type.
        val container: FavoritesRenameFolderDialogContainer = dialogContainer as FavoritesRenameFolderDialogContainer
        setPositiveButtonClickHandler(R.string.favorites_change_name_save) {
            // The state is updated even when the text is empty. Empty input makes no API call and
            // sends no tracking event.
            state.folderName = editText.text.toString()
            if (editText.text.isNotEmpty()) {
                container.renameFolderApi.invoke(editText.text.toString())
                pulseFavoritesTracking.track(FavoritesTracking.trackRenameFavoriteList(container.getFolderId.invoke().toString()))
            }
        }
        setNegativeButton(R.string.favorites_change_name_cancel, null)
        setOnShowListener {
            editText.showKeyboard()
        }
    }

    /**
     * Keeps state.folderName in step with the field, so a dialog rebuilt through
     * State.createDialog is refilled with the current text.
     */
    override fun onSave() {
        state.folderName = editText.text.toString()
    }

    fun setErrorMessage(@StringRes stringResource: Int) {
        textInputLayout.run {
            setErrorEnabled(true)
            // The error message is formatted with state.folderName, which holds the name from the
            // last save or onSave.
            error = this@FavoritesRenameFolderDialog.context.getString(stringResource, state.folderName)
        }
    }

    private fun checkTextLength() {
        // The comparison is strictly greater. With a limit of 30, a 30-character name keeps Save
        // enabled and a 31-character name disables it.
        if (editText.text.length > maxChars) {
            disablePositiveButton()
        } else {
            enablePositiveButton()
        }
    }

    class State(
        @JsonProperty var folderName: String = ""

    ) : DialogState() {
        /**
         * The new dialog is bound to this same State instance, so edits write back into it.
         */
        override fun createDialog(context: Context, dialogContainer: DialogContainer): FlowAlertDialogBuilder =
            FavoritesRenameFolderDialog(context, dialogContainer, this)
    }
}
