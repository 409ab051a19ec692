package com.oblera.nmp.mobility.adinput.marketsegmentselector.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Identical to externalMarketSegment except the final argument, which is false here. Both pass
 * the same padding, texts and null argument.
 */
internal object `ComposableSingletons$MobilityMarketSegmentKt` {

    internal val marketSegmentWithChevron: @Composable () -> Unit = {
        MobilityMarketSegment(
            Modifier.padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3
            ),
            "Bil til salgs",
            "Pris fra kr 359,- til 719,-",
            listOf("Periode fra 15 dager"),
            null,
            false
        )
    }

    /**
     * Surface supplies the theme's background and content color behind marketSegmentWithChevron,
     * the false variant.
     */
    internal val marketSegmentWithChevronPreview: @Composable () -> Unit = {
        Surface(content = marketSegmentWithChevron)
    }

    internal val externalMarketSegment: @Composable () -> Unit = {
        MobilityMarketSegment(
            Modifier.padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3
            ),
            "Bil til salgs",
            "Pris fra kr 359,- til 719,-",
            listOf("Periode fra 15 dager"),
            null,
            true
        )
    }

    /**
     * Same Surface wrapper, around externalMarketSegment, the true variant.
     */
    internal val externalMarketSegmentPreview: @Composable () -> Unit = {
        Surface(content = externalMarketSegment)
    }
}
