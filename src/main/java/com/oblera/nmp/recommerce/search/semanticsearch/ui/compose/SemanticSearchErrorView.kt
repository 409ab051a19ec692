/*
 * Lays out a semantic-search error screen as a horizontally centered column, with the caller's
 * error content on top and an optional quiet button that opens the help center. The caller's
 * padding and one extra bottom spacing unit are applied before the column fills the available
 * size. Vertical scrolling is added only when isScrollable is true.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.customerservice.CustomerSupport

@Composable
internal fun SemanticSearchErrorView(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    genericErrorView: @Composable () -> Unit,
    showHelpCenter: Boolean = true,
    isScrollable: Boolean = true,
) {
    Column(
        modifier =
            modifier
                .padding(paddingValues)
                .padding(bottom = WarpTheme.dimensions.space2)
                .fillMaxSize()
                .then(if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        genericErrorView()

        // When isScrollable is false, the column's height is bounded, so this weighted spacer
        // takes the leftover height and pushes the help button to the bottom.
        Spacer(Modifier.weight(1f))

        if (showHelpCenter) {
            // The context is read during composition and captured by the click lambda, because
            // composition locals cannot be read inside onClick.
            val context = LocalView.current.context
            WarpButton(
                text = stringResource(id = R.string.recommerce_semantic_search_error_help_center),
                onClick = { CustomerSupport.openHelpCenter(context) },
                style = WarpButtonStyle.Quiet,
            )
        }
    }
}
