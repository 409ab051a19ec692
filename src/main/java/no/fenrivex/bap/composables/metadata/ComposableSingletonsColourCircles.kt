/*
 * Holds four prebuilt composable lambdas that each lay out a single GetColourCircle in a padded
 * Row. They differ only in their composition key and in the colour code they pass (1, 13, 14 and
 * 10). Each is built once when the object is first used and cast to a plain two-argument function
 * of Composer and change flags, so callers can invoke it directly.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$ColourCirclesKt` {
    /**
     * The cast is unchecked because composableLambdaInstance returns a composable-lambda type, and
     * this narrows it to the Function2 shape that every field here uses.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -520219126,
        tracked = false,
        block = @Composable {
            // The Row has only one child, so Arrangement.Start and Alignment.Top simply pin the
            // circle to the start and top inside the WarpTheme space1 padding.
            Row(
                modifier = Modifier.padding(WarpTheme.dimensions.space1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                GetColourCircle(colourCode = 1)
            }
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * This uses the same layout as lambda_1 but has its own key, so composition keeps the two
     * apart, and only the colour code changes.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1803841354,
        tracked = false,
        block = @Composable {
            Row(
                modifier = Modifier.padding(WarpTheme.dimensions.space1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                GetColourCircle(colourCode = 13)
            }
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -141460925,
        tracked = false,
        block = @Composable {
            Row(
                modifier = Modifier.padding(WarpTheme.dimensions.space1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                GetColourCircle(colourCode = 14)
            }
        },
    ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1094209371,
        tracked = false,
        block = @Composable {
            Row(
                modifier = Modifier.padding(WarpTheme.dimensions.space1),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                GetColourCircle(colourCode = 10)
            }
        },
    ) as Function2<Composer, Int, Unit>
}
