/*
 * Immutable id-and-text label for labels whose type isn't PRIMARY.
 */
package com.oblera.nmp.recommerce.search.ui.cell

import androidx.compose.runtime.Immutable

@Immutable
data class SecondaryLabelViewState(
    override val id: String,
    override val text: String
) : LabelViewState
