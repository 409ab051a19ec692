/*
 * Shows an error header: a graphic above a Title2 title, stacked in a column and centered
 * horizontally. Both the image and the text come from resource IDs held in
 * SemanticSearchErrorViewState.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchErrorViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun ErrorViewHeader(
    modifier: Modifier = Modifier,
    errorViewState: SemanticSearchErrorViewState
) {
    // The caller's modifier applies only to this column; space2 sets the gap between the graphic
    // and the title.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a null contentDescription, accessibility services skip the graphic, so only the
        // title is read aloud.
        Image(
            painter = painterResource(id = errorViewState.errorGraphic),
            contentDescription = null,
            modifier = Modifier.size(errorGraphicSize)
        )
        WarpText(
            text = stringResource(errorViewState.titleRes),
            style = WarpTextStyle.Title2
        )
    }
}
