package com.oblera.nmp.warp.components

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A dialog with a [title], a [text] and up to two buttons; each button is shown only with its
 * label. Tapping outside or back calls [onDismiss].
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
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier,
        title = { WarpText(text = title, style = WarpTextStyle.Title3) },
        text = text?.let { { WarpText(text = it) } },
        confirmButton = {
            positiveButtonText?.let {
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
