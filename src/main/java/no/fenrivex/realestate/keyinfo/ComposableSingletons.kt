package no.fenrivex.realestate.keyinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Keeping the lambda in an object means every use shares one instance instead of creating a new
 * lambda each time.
 */
internal object ComposableSingletons {

    /**
     * A container for Composable lambdas used for internal implementation.
     */
    public object KeyInfoKt {
        /**
         * A Composable function that displays information from an [InfoData] object.
         *
         * @param modifier The modifier to be applied to the layout.
         * @param infoData The [InfoData] object containing the data to be displayed.
         */
        internal val info: @Composable (modifier: Modifier, infoData: InfoData) -> Unit =
            { modifier, infoData ->
                Info(modifier, infoData)
            }
    }
}
