/*
 * Renders each value of each extra in a search result entry as its own focusable, single-line
 * detail text, after flattening all values into one list.
 */
package com.oblera.nmp.recommerce.search.compose.commons

import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultItemViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

@Composable
fun CreateExtras(
    modifier: Modifier = Modifier,
    resultEntry : RecommerceSearchResultItemViewState
){
    val formattedValues: MutableList<String> = mutableListOf()
        // Values are gathered across all extras before any text is drawn, so output order follows
        // the extras and then their values; an entry with no extras draws nothing.
        resultEntry.extras.forEach { item ->
            formattedValues.addAll(item.values)
        }
        formattedValues.forEach {
            WarpText(
                modifier = modifier.focusable(true),
                text = it,
                style = WarpTextStyle.Detail,
                maxLines = 1,
            )
    }
}
