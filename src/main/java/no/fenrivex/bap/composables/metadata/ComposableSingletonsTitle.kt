/*
 * Holds a prebuilt composable lambda that draws Title with a fixed Norwegian heading in
 * WarpTextStyle.Title3. It is built once on first use and typed as a Function2 taking a Composer
 * and change flags.
 */
package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.oblera.nmp.warp.components.WarpTextStyle

object `ComposableSingletons$TitleKt` {
    @Suppress("UNCHECKED_CAST")
    internal val itemDescriptionTitle: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 1136704451,
        tracked = false,
        block = @Composable {
            Title(
                text = "Beskrivelse av varen",
                style = WarpTextStyle.Title3,
            )
        },
    ) as Function2<Composer, Int, Unit>
}
