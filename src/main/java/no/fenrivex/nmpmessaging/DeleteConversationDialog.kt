package no.fenrivex.nmpmessaging

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.nmpmessaging.utils.DeleteConversationAlertDialog
import theme.FinnTheme

/**
 * Asks before deleting the selected conversations. The text says how many conversations, and
 * about how many ads, will go.
 */
@Composable
fun DeleteConversationDialog(
    numberOfConversations: Int,
    numberOfAds: Int = 1,
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    // The screens that ask show it under NMPTheme alone, which provides no FinnTheme.
    FinnTheme {
        DeleteConversationAlertDialog(
            onDismissRequest = onDismiss,
            confirmText = stringResource(R.string.delete),
            onConfirm = onDelete,
            cancelText = stringResource(R.string.cancel),
            onCancel = onDismiss,
            title = pluralStringResource(R.plurals.delete_conversations_title, numberOfConversations, numberOfConversations),
            text = pluralStringResource(R.plurals.delete_conversations_message, numberOfAds, numberOfAds),
            confirmIsDestructive = true,
            iconId = R.drawable.ic_bin,
        )
    }
}
