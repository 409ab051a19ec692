/*
 * Asks the user to confirm closing the camera in an alert dialog with a destructive confirm
 * action. Only the confirm button calls onConfirmCancel. The cancel button and a dismiss request
 * both call onDismissCancel.
 */
package no.fenrivex.camera.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.camera.R
import no.fenrivex.ui.components.compose.FinnAlertDialog
import theme.FinnTheme

@Composable
fun OnCloseCameraDialog(
    onConfirmCancel: () -> Unit,
    onDismissCancel: () -> Unit
) {
    val cancelDialogTitle = stringResource(R.string.cancel_dialog_title)
    val cancelDialogMessage = stringResource(R.string.cancel_dialog_message)

    // Because onDismissRequest and onCancel share one callback, dismissing the dialog counts the
    // same as pressing cancel.
    FinnAlertDialog(
        onDismissRequest = onDismissCancel,
        onConfirm = onConfirmCancel,
        confirmText = stringResource(R.string.cancel_dialog_confirm),
        cancelText = stringResource(R.string.cancel_button),
        onCancel = onDismissCancel,
        title = cancelDialogTitle,
        text = cancelDialogMessage,
        confirmIsDestructive = true
    )
}

@Preview
@Composable
fun OnCloseCameraDialogPreview() {
    FinnTheme {
        OnCloseCameraDialog(
            onConfirmCancel = {},
            onDismissCancel = {}
        )
    }
}
