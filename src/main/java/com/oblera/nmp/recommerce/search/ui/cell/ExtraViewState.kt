/*
 * One labelled extra with its values, marked immutable for Compose.
 */
package com.oblera.nmp.recommerce.search.ui.cell

import androidx.compose.runtime.Immutable

@Immutable
data class ExtraViewState(
    val id: String,
    val label: String,
    val values: List<String>,
)
