/*
 * Shows a themed error modal whose title, description and confirm text come from the file-size
 * error string resources.
 */
package no.fenrivex.nmpmessaging.conversation.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpModal
import no.fenrivex.nmpmessaging.R

@Composable
fun SizeLimitErrorDialog(onDismiss: () -> Unit) {
    NMPTheme {
        val title = stringResource(R.string.file_size_error_dialog_title)
        val description = stringResource(R.string.file_size_error_dialog_description)
        val buttonText = stringResource(R.string.file_size_error_dialog_confirm)

        // onPositiveClick reuses onDismiss, so the confirm button only closes the dialog, the same
        // as dismissing it.
        WarpModal(
            title = title,
            text = description,
            onDismiss = onDismiss,
            positiveButtonText = buttonText,
            onPositiveClick = onDismiss,
        )
    }
}
