/*
 * Holds one cached composable lambda that renders MetadataTable with a fixed ad id and
 * last-updated text, created once and then reused.
 */
package no.fenrivex.sharedbap.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$MetadataTableKt` {
    @Suppress("UNCHECKED_CAST")
    val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(-1234146681, false) @Composable {
        MetadataTable(
            adId = 1234567L,
            lastUpdated = "15. okt. 2023, 11:58",
        )
    } as @Composable () -> Unit
}
