package no.fenrivex.realestate.keyinfo

import androidx.compose.runtime.Immutable

/**
 * One row of key information: a label and its value, both ready to show.
 */
@Immutable
data class InfoData(
    val label: String,
    val value: String,
)
