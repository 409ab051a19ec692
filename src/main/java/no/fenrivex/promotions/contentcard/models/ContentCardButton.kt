/*
 * A card button's label and optional link, marked @Immutable for Compose.
 */
package no.fenrivex.promotions.contentcard.models

import androidx.compose.runtime.Immutable

@Immutable
data class ContentCardButton(
    val text: String,
    val link: String?,
)
