/*
 * Keeps a composable lambda that shows an InfoBox with a fixed title and long message, stored as a
 * value for use as sample or preview content.
 */
package no.fenrivex.ui.components.compose.info

import androidx.compose.runtime.Composable

object ComposableSingletonsInfoBoxKt {
    // Preview content: an InfoBox filled with placeholder text
    internal val sampleInfoBox: @Composable () -> Unit = {
        InfoBox(title = "Lorem ipsum dolor sit amet",
                message = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aliquam vitae mi a enim convallis sollicitudin. Quisque hendrerit porta leo, lobortis aliquam leo hendrerit ac. Ut molestie velit sed tortor imperdiet dignissim")
    }
}
