/*
 * Holds one viewing's four text fields, any of which may be null.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable

@Immutable
data class ViewingUI(
    val date: String?,
    val from: String?,
    val to: String?,
    val note: String?,
)
