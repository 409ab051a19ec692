package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

/**
 * The loan and insurance links of a plot ad; either may be missing.
 */
@Immutable
data class FinanceUI(
    val loan: FinanceLinkUI?,
    val insurance: FinanceLinkUI.Simple?,
)

/**
 * A finance link: a plain link, or one with a heading above it and a description under it.
 */
@Immutable
sealed interface FinanceLinkUI {
    val url: String

    data class Heading(
        val heading: String,
        val subHeading: String,
        val description: String?,
        override val url: String,
        val text: String,
    ) : FinanceLinkUI

    data class Simple(
        val heading: String,
        override val url: String,
        val isExternal: Boolean,
    ) : FinanceLinkUI
}
