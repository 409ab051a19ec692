/*
 * Shared constants and helpers for the suggestions UI, covering phone and tablet item sizes and
 * helpers for filter maps.
 */
package no.fenrivex.suggestions.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.unit.dp
import no.fenrivex.dna.R

const val FIKS_FERDIG_TRANSACTABLE = "transactable"

const val SIZE_SUFFIX = "_size"

@Composable
fun isTablet(): Boolean = booleanResource(id = R.bool.isTablet)

val AD_ITEM_WIDTH_DEFAULT = 154.dp
val AD_ITEM_WIDTH_TABLET = 308.dp

val AD_ITEM_STATIC_TWO_LINES_HEIGHT = 52.dp

const val USER_ID = "userId"
const val ORG_ID = "orgId"

/**
 * Renames a userId key to orgId and keeps its values. If both keys are present, mapKeys keeps the
 * one that comes later in iteration order.
 */
fun Map<String, List<String>>.updateUserIdKey(): Map<String, List<String>> {
    return this.mapKeys { key ->
        when (key.key) {
            USER_ID -> ORG_ID
            else -> key.key
        }
    }
}
/**
 * Returns true when any key other than userId exists. An empty map, or one holding only userId,
 * gives false.
 */
fun Map<String, List<String>>.showFilter(): Boolean {
    return this.any { it.key != USER_ID }
}
