/*
 * Shows a content card inside a dialog and removes the dialog once the card is dismissed. A
 * remembered flag keeps the dialog up until the platform's dismiss request or the card's own
 * dismiss action fires. Both paths report the card to onDismiss and then clear the flag. The other
 * click callbacks pass straight through to ContentCardComposable.
 */
package no.fenrivex.promotions.contentcard.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.promotions.contentcard.models.ContentCard

@Composable
fun ContentCardModal(
    modifier: Modifier = Modifier,
    contentCard: ContentCard,
    onCardClicked: (ContentCard) -> Unit,
    onPrimaryClicked: (ContentCard) -> Unit,
    onBorderlessClicked: (ContentCard) -> Unit,
    onDismiss: (ContentCard) -> Unit
) {
    // Starts true so the dialog appears on first composition, and remember keeps it across
    // recompositions; nothing here sets it back to true.
    var showDialog by remember { mutableStateOf(true) }

    if (showDialog) {
        // With usePlatformDefaultWidth off, the dialog's content is not held to the platform's
        // default dialog width.
        Dialog(
            onDismissRequest = {
                onDismiss.invoke(contentCard)
                showDialog = false
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            ContentCardComposable(
                modifier = modifier
                    .padding(horizontal = WarpDimensions.space2, vertical = 0.dp),
                contentCard = contentCard,
                onCardClicked = onCardClicked,
                onPrimaryClicked = onPrimaryClicked,
                onBorderlessClicked = onBorderlessClicked,
                onDismiss = {
                    onDismiss.invoke(it)
                    showDialog = false
                }
            )
        }
    }
}
