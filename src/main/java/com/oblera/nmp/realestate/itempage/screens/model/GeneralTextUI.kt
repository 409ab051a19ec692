package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

/**
 * A free text section of the ad with its heading.
 */
@Immutable
data class GeneralTextUI(
    val heading: String,
    val text: String,
)
