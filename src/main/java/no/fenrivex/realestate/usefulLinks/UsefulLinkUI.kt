/*
 * A useful link's title and address, marked stable for Compose.
 */
package no.fenrivex.realestate.usefulLinks

import androidx.compose.runtime.Immutable

@Immutable
data class UsefulLinkUI(
    val title: String,
    val url: String,
)
