/*
 * Builds themed Compose alert dialogs. Each one is a dialog window holding a card, and the card's
 * column stacks a header (the title, or an icon above the title), a body composable and an
 * end-aligned button row. Both public dialogs share the same card and column layout and pass their
 * button arguments on to FinnAlertDialogButtonRow. That row hides the dismiss button when its text
 * is blank and picks the destructive or primary style for the confirm button. Neither dialog
 * closes itself: button clicks only call onConfirm or onCancel, so callers must stop composing the
 * dialog themselves.
 */
package no.fenrivex.nmpmessaging.utils

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Dialog
import theme.FinnTheme

/**
 * Lays out the same card as FinnAlertDialog, but always draws a centered icon from iconId above
 * the title, and always draws the title even when it is empty. cancelText has no default here, so
 * callers must pass it; passing blank text still hides the dismiss button. The icon has no content
 * description, so screen readers skip it.
 */
@Composable
fun DeleteConversationAlertDialog(
    onDismissRequest: () -> Unit,
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String,
    onCancel: () -> Unit,
    title: String,
    text: String = "",
    confirmIsDestructive: Boolean = false,
    body: @Composable () -> Unit = { FinnAlertDialogText(text) }, // By default, put a regular text composable into body
    @DrawableRes iconId: Int
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Card(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
            shape = FinnTheme.shapes.roundedCornerSmall,
            backgroundColor = FinnTheme.colors.bgPrimary
        ) {
            // spacedBy puts paddingMedium between each direct child: the header block, the body
            // and the button row.
            Column(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start
            ) {
                // fillMaxWidth gives CenterHorizontally the full card width to center within.
                // Without it, the icon and title would hug the start edge because the outer column
                // aligns to Start.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = FinnTheme.dimensions.paddingSmall),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(iconId),
                        contentDescription = null
                    )
                    Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
                    FinnAlertDialogTitle(title)
                }
                // With the default body and an empty text, an empty Text is still emitted and
                // still takes a spaced slot.
                body()
                FinnAlertDialogButtonRow(
                    confirmText = confirmText,
                    onConfirm = onConfirm,
                    cancelText = cancelText,
                    onCancel = onCancel,
                    confirmIsDestructive = confirmIsDestructive,
                )
            }
        }
    }
}

/**
 * Places the cancel button before the confirm button in a row arranged to the End, so the confirm
 * button is always rightmost. For example, cancelText "Cancel" gives [Cancel][gap][Confirm][gap],
 * while cancelText "" gives just [Confirm][gap].
 */
@Composable
internal fun FinnAlertDialogButtonRow(
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String,
    onCancel: () -> Unit,
    confirmIsDestructive: Boolean
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isNotBlank means whitespace-only text such as " " also hides the dismiss button and its
        // gap, and then onCancel can never be triggered.
        if (cancelText.isNotBlank()) {
            FinnAlertDialogDismissButton(cancelText, onCancel)
            Spacer(Modifier.width(FinnTheme.dimensions.paddingXSmall))
        }
        FinnAlertDialogConfirmButton(confirmText, confirmIsDestructive, onConfirm)
        // This trailing gap insets the confirm button slightly from the card's end edge.
        Spacer(Modifier.width(FinnTheme.dimensions.paddingXSmall))
    }
}

/**
 * Alert popup that can be used like a typical alert dialog
 *
 * @param onDismissRequest: What to do when it is dismissed
 * @param title: Title at the top of the dialog
 * @param confirmText: Text of the main button
 * @param onConfirm: What to do when main button pressed
 * @param cancelText: Text of the dismiss button
 * @param onCancel: What to do when dismiss button pressed
 * @param confirmIsDestructive: Whether the confirm button should appear in red/destructive style
 * @param body: Main composable in the body, under the title and above the buttons
 */
@Composable
fun FinnAlertDialog(
    onDismissRequest: () -> Unit,
    confirmText: String,
    onConfirm: () -> Unit,
    cancelText: String = "", // Empty cancelText implies that the dismiss button will be hidden
    onCancel: () -> Unit = {},
    title: String,
    text: String = "",
    confirmIsDestructive: Boolean = false,
    body: @Composable () -> Unit = { FinnAlertDialogText(text) }, // By default, put a regular text composable into body
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Card(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
            shape = FinnTheme.shapes.roundedCornerSmall,
            backgroundColor = FinnTheme.colors.bgPrimary
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(
                        top = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium, Alignment.CenterVertically),
                horizontalAlignment = Alignment.Start
            ) {
                // When this check fails, no title is emitted and the body becomes the first spaced
                // child.
                if (title.isNotNullOrEmpty()) {
                    FinnAlertDialogTitle(title)
                }
                body()
                FinnAlertDialogButtonRow(
                    confirmText = confirmText,
                    onConfirm = onConfirm,
                    cancelText = cancelText,
                    onCancel = onCancel,
                    confirmIsDestructive = confirmIsDestructive,
                )
            }
        }
    }
}

@Composable
internal fun FinnAlertDialogTitle(text: String) {
    Text(
        text = text,
        color = FinnTheme.colors.textPrimary,
        style = FinnTheme.typography.title3Strong,
    )
}

/**
 * Serves as the default body of both dialogs, styled one step below the title.
 */
@Composable
private fun FinnAlertDialogText(text: String) {
    Text(
        text = text,
        color = FinnTheme.colors.textPrimary,
        style = FinnTheme.typography.body,
    )
}

/**
 * Uses the same primary borderless style as a non-destructive confirm button, so in that case only
 * their position tells the two buttons apart.
 */
@Composable
private fun FinnAlertDialogDismissButton(text: String, onClick: () -> Unit) {
    FinnBorderlessButton(
        style = ButtonStyle.Primary(),
        text = text,
        onClick = onClick,
    )
}

/**
 * isDestructive only switches the style between Destructive and Primary; text and click handling
 * stay the same. The row always passes the flag explicitly, so the default of false is never used
 * there.
 */
@Composable
private fun FinnAlertDialogConfirmButton(text: String, isDestructive: Boolean = false, onClick: () -> Unit) {
    if (isDestructive) {
        FinnBorderlessButton(
            style = ButtonStyle.Destructive(),
            text = text,
            onClick = onClick,
        )
    } else {
        FinnBorderlessButton(
            style = ButtonStyle.Primary(),
            text = text,
            onClick = onClick,
        )
    }
}
