package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * An alert with a retry button under its text, for the front page sections that failed to load.
 * The alert itself has no button slot, so the button is drawn below it, aligned to its start.
 */
@Composable
internal fun FrontPageRetryAlert(
    modifier: Modifier = Modifier,
    type: WarpAlertType = WarpAlertType.Warning,
    title: String,
    message: String? = null,
    buttonLabel: String,
    onButtonClick: () -> Unit,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        WarpAlert(type = type, title = title, message = message)
        WarpButton(
            text = buttonLabel,
            onClick = onButtonClick,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            style = WarpButtonStyle.Secondary,
            small = true,
        )
    }
}
