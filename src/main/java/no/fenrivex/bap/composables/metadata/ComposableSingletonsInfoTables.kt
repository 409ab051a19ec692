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
            // lastEdited is a ready-made display string, not a date value. adId is a Long literal.
            MetadataTable(adId = 1234567L, lastEdited = "15. okt. 2023, 11:58")
        },
    ) as Function2<Composer, Int, Unit>
}
