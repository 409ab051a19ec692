package com.oblera.nmp.realestate.search.composables

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.search.compose.ListResultItem
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem

/**
 * A real-estate result as a list row: image on the left, the result's text beside it.
 */
@Composable
fun RealEstateListResultItem(cell: SearchResultComposeItem, onClick: ((Long) -> Unit)? = null) {
    ListResultItem(item = cell, function = onClick)
}
