package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$InfoTablesKt` {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = 432407044,
        tracked = false,
        block = @Composable {
            // lastUpdated is a ready-made display string, not a date value. classifiedAdCode is a Long literal.
            MetadataTable(classifiedAdCode = 1234567L, lastUpdated = "15. okt. 2023, 11:58")
        },
    ) as Function2<Composer, Int, Unit>
}
