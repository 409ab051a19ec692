package no.fenrivex.realestate.keyinfo

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * One row of key information: a label and its value, both ready to show. The energy label's
 * value is drawn in its colours when they are given.
 */
@Immutable
data class InfoData(
    val label: String,
    val value: String,
    val backgroundColor: Color? = null,
    val textColor: Color? = null,
)
