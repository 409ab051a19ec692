/*
 * Wraps RecommerceGridResultItem as an invokable composable that renders one result entry, passing
 * nothing but that entry.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.runtime.Composable

import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState

internal class RecommerceGridResultItemPreviewContent(
    private val resultEntry: RecommerceSearchResultItemViewState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        RecommerceGridResultItem(resultEntry = resultEntry)
    }
}
