package com.oblera.nmp.mobility.itempage.motor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import theme.FinnTheme

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsMotorSalesProcessEntryComposeView {
    /**
     * Preview content with the warning flag off. It is otherwise identical to
     * activeSalesProcessWarningPreview, so the two show the same contract state side by side.
     */
    internal val activeSalesProcessPreview: @Composable () -> Unit =
        {
            Box(
                modifier = Modifier.background(FinnTheme.warpColors.background.default),
                contentAlignment = Alignment.TopStart,
            ) {
                ActiveSalesProcess(
                    heading = "Ditt kjøp",
                    title = "Kontrakt",
                    description = "Venter på at selger skal invitere deg",
                    isWarning = false,
                    false,
                    null,
                    {},
                )
            }
        }

    /**
     * Same status, title and subtitle as activeSalesProcessPreview, but with isWarning set to true.
     * The trailing false, null and empty callback are positional and match
     * activeSalesProcessPreview.
     */
    internal val activeSalesProcessWarningPreview: @Composable () -> Unit =
        {
            Box(
                modifier = Modifier.background(FinnTheme.warpColors.background.default),
                contentAlignment = Alignment.TopStart,
            ) {
                ActiveSalesProcess(
                    heading = "Ditt kjøp",
                    title = "Kontrakt",
                    description = "Venter på at selger skal invitere deg",
                    isWarning = true,
                    false,
                    null,
                    {},
                )
            }
        }
}
