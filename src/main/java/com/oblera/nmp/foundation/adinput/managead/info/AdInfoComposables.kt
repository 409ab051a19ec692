/*
 * Renders an ad's status information as a critical alert, with padding, inside the Warp theme.
 */
package com.oblera.nmp.foundation.adinput.managead.info

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.adinput.managead.net.AdSummaryInformation
import com.oblera.nmp.warp.WarpNmpTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpDimensions

@Composable
internal fun AdInfoBox(statusInformation: AdSummaryInformation) {
    WarpNmpTheme().invoke {
        // A null title or body becomes empty text rather than hiding the alert.
        WarpAlert(
            modifier = Modifier.padding(WarpDimensions.space2),
            type = WarpAlertType.Critical,
            title = statusInformation.title.orEmpty(),
            message = statusInformation.body.orEmpty()
        )
    }
}
