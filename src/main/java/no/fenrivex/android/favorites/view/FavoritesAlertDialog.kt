/*
 * Shows two favorites dialogs built on FinnAlertDialog: a delete confirmation and a folder-name
 * prompt. The delete dialog closes itself after confirming. The folder dialog keeps the typed name
 * in remembered state, focuses its input shortly after appearing, and leaves closing and error
 * display to the caller.
 */
package no.fenrivex.android.favorites.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.delay
import no.fenrivex.android.favorites.R
import no.fenrivex.dna.R as DnaR
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.FinnAlertDialog
import no.fenrivex.ui.components.compose.FinnTextInputLayout

@Composable
fun FavoriteShowConfirmDelete(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    FinnAlertDialog(
        onDismissRequest = { onDismiss() },
        confirmText = stringResource(DnaR.string.delete),
        onConfirm = {
            onConfirm()
            onDismiss()
        },
        cancelText = stringResource(DnaR.string.cancel),
        onCancel = { onDismiss() },
        title = stringResource(R.string.favorites_delete_confirmation_title),
        text = stringResource(R.string.favorites_delete_confirmation_body),
        true
    )
}

@Composable
fun FavoriteCreateFolderDialog(
    errorMessage: String?,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
    initialValue: String? = null,
) {
    val focusRequester = remember { FocusRequester() }

    // initialValue is read only on first composition, so later changes to it do not reset typed
    // text; null starts as empty.
    var folderName by remember { mutableStateOf(initialValue ?: "") }

    // Give the dialog a moment to appear before focusing the input
    LaunchedEffect(focusRequester) {
        // The key is remembered and never changes, so this runs once per entry into composition.
        delay(100)
        focusRequester.requestFocus()
    }
    // An empty name is ignored on confirm, leaving the dialog open with nothing sent.
    FinnAlertDialog(
        onDismissRequest = { onDismiss() },
        confirmText = stringResource(R.string.favorites_create_new_folder_text),
        onConfirm = {
            if (folderName.isNotNullOrEmpty()) onConfirm(folderName)
        },
        cancelText = stringResource(DnaR.string.cancel),
        onCancel = { onDismiss() },
        title = stringResource(R.string.favorites_create_new_folder_text),
        body = {
            FinnTextInputLayout(
                label = stringResource(id = R.string.favorites_give_list_name),
                text = folderName,
                errorMessage = errorMessage,
                focusRequester = focusRequester,
                enabled = true,
                onValueChange = { input -> folderName = input }
            )
        }
    )
}
