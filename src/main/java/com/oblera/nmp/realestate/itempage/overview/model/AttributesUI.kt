/*
 * Compose-stable optional attributes of a point of interest, carried by its map marker; every
 * field defaults to null, so a marker can hold any subset.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable

@Immutable
data class AttributesUI(
    val address: String? = null,
    val amount: Int? = null,
    val description: String? = null,
    val routes: List<String>? = null,
    val supplierId: String? = null,
    val tags: List<AttrTagUI>? = null,
    val levels: List<Int>? = null,
    val classes: Int? = null,
    val capacity: Int? = null,
    val facilityTypes: String? = null,
    val franchise: String? = null,
    val trail: TrailUI? = null,
)
