/*
 * Shows a design-system dialog built on Material's AlertDialog. The title row, optional body text
 * and up to two buttons are filled as slots from nullable strings, so a null string drops that
 * part. Every way of closing, whether tapping outside, pressing back or using the close button,
 * goes to the same onDismiss.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A dialog with a [title], a [text] and up to two buttons; each button is shown only with its
 * label. Tapping outside or back, or the close button shown with [closeButton], calls [onDismiss].
 */
@Composable
fun WarpModal(
    title: String,
    text: String? = null,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    positiveButtonText: String? = null,
    onPositiveClick: () -> Unit = {},
    negativeButtonText: String? = null,
    onNegativeClick: () -> Unit = {},
    closeButton: Boolean = false,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) makes the title take the width left over, which pushes the close
                // button to the row's end.
                WarpText(text = title, style = WarpTextStyle.Title3, modifier = Modifier.weight(1f))
                if (closeButton) {
                    // The close button calls onDismiss rather than its own callback, so closing
                    // here is handled the same way as tapping outside.
                    IconButton(onClick = onDismiss) { WarpIcon(icon = WarpIconResources.close) }
                }
            }
        },
        text = text?.let { { WarpText(text = it) } },
        confirmButton = {
            positiveButtonText?.let {
                // With a null positiveButtonText the confirm slot is still passed but draws
                // nothing, so onPositiveClick can never be triggered.
                WarpButton(text = it, onClick = onPositiveClick, style = WarpButtonStyle.Primary)
            }
        },
        dismissButton = negativeButtonText?.let {
            { WarpButton(text = it, onClick = onNegativeClick, style = WarpButtonStyle.Secondary) }
        },
        containerColor = WarpTheme.colors.surface.elevated200,
        titleContentColor = WarpTheme.colors.text.default,
        textContentColor = WarpTheme.colors.text.default,
    )
}
