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

    // Back press, tapping outside and the dismiss button all go to onDismissCancel. Only the
    // confirm action reaches onConfirmCancel, which is flagged as destructive.
    FinnAlertDialog(
        onDismissRequest = onDismissCancel,
        confirmAction = onConfirmCancel,
        confirmText = stringResource(R.string.cancel_dialog_confirm),
        dismissText = stringResource(R.string.cancel_button),
        dismissAction = onDismissCancel,
        title = cancelDialogTitle,
        description = cancelDialogMessage,
        destructive = true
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
