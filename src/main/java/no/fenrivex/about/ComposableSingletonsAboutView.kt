package no.fenrivex.about

import androidx.compose.runtime.Composable

/**
 * Holds one AcknowledgementItem with a placeholder title and a no-op click.
 */
internal object ComposableSingletonsAboutView {
    // only created once and reused each time
    val sampleAcknowledgementItem: @Composable () -> Unit = @Composable {
            AcknowledgementItem(
                "Title",
                { },
            )
    }

}
