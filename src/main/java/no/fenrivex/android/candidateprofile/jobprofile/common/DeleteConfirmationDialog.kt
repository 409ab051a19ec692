package no.fenrivex.android.candidateprofile.jobprofile.common

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.ui.components.compose.FinnAlertDialog

/**
 * Asks before something in the job profile is deleted. Confirm deletes; cancel, back or a tap
 * outside only closes the dialog.
 */
@Composable
fun DeleteConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    @StringRes messageRes: Int,
) {
    FinnAlertDialog(
        onDismissRequest = onDismiss,
        confirmText = stringResource(R.string.profile_delete),
        onConfirm = onConfirm,
        cancelText = stringResource(R.string.job_profile_delete_cancel),
        onCancel = onDismiss,
        title = stringResource(R.string.job_profile_item_delete_confirmation_title),
        text = stringResource(messageRes),
        confirmIsDestructive = true,
    )
}
