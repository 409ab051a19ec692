/*
 * Holds a composable lambda that renders WarpSegmentedButtonGroup full width over the theme's
 * default background.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$SegmentedButtonGroupKt` {
    /**
     * The group gets two fixed labels and an empty lambda as its last argument, so nothing here
     * reacts to a selection.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        WarpSegmentedButtonGroup(
            Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            listOf<String>("Option 1", "Option 2"),
            {}
        )
    }
}
