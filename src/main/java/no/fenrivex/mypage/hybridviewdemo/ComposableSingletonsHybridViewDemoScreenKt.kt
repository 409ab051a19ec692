/*
 * Holds shared single instances of composable lambdas for the hybrid view demo screen: a URL
 * label, the reload button's text, and empty content.
 */
package no.fenrivex.mypage.hybridviewdemo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsHybridViewDemoScreenKt {

    @JvmField
    val urlLabel: @Composable () -> Unit = {
        Text("Web view URL")
    }

    // Content of the reload button
    @JvmField
    val reloadButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Reload")
    }

    @JvmField
    val emptyContent: @Composable () -> Unit = {}
}
