/*
 * Holds a titled text section; isHtml flags whether content is HTML.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

@Immutable
data class PropertyInfoUI(
    val content: String,
    val isHtml: Boolean,
    val title: String,
)
