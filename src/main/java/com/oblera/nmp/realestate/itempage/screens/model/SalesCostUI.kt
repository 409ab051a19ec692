package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

/**
 * What the sales costs include, as HTML from the advertiser.
 */
@Immutable
data class SalesCostUI(val value: String)
