/*
 * Holds composable lambdas for the semantic search result top bar area: small close and filter
 * icons, a centered title section that runs in an animated-visibility scope, a back-arrow icon,
 * and eight calls of the portrait and landscape top bars with fixed arguments. Those eight cover
 * the FULL, HALF and MINIMAL top bar states, with and without a keyword, filters and a result
 * count. Each lambda is a val on an object, so it is built once and then reused.
 */
@file:Suppress("ktlint")

package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as DnaR

object `ComposableSingletons$SemanticSearchResultTopBarKt` {
    /**
     * Both this icon and the filter icon use the theme's small icon size, unlike the back arrow in
     * lambda_4, which keeps the default size.
     */
    internal val lambda_1: @Composable () -> Unit = {
        WarpIcon(iconResource = WarpIconResources.close, iconSize = WarpTheme.dimensions.icon.small)
    }
    internal val lambda_2: @Composable () -> Unit = {
        WarpIcon(iconResource = WarpIconResources.filter, iconSize = WarpTheme.dimensions.icon.small)
    }
    /**
     * With AnimatedVisibilityScope as its receiver, this content can only run inside an
     * AnimatedVisibility block. The titleSection test tag lets UI tests find the column, and the
     * padding is space2 on both sides and space1 below.
     */
    internal val lambda_3: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(modifier = Modifier.testTag(tag = "titleSection").padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space1), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            TitleRowWithBadge(modifier = Modifier.fillMaxWidth(), style = WarpTextStyle.Title2, title = stringResource(R.string.recommerce_semantic_search_title), badgeLabel = stringResource(R.string.recommerce_semantic_search_badge_beta))
            // The subtitle comes from the DnaR string set, is centered, and sits space15 below the
            // title row.
            WarpText(text = stringResource(DnaR.string.branded_recommerce_semantic_search_find_deal), modifier = Modifier.padding(top = WarpTheme.dimensions.space15), style = WarpTextStyle.Preamble, textAlign = TextAlign.Center)
        }
    }
    internal val lambda_4: @Composable () -> Unit = {
        WarpIcon(iconResource = WarpIconResources.arrowLeft)
    }
    /**
     * Portrait cases: this one passes every optional value, lambda_6 drops the filters and count,
     * lambda_7 uses HALF without a keyword, and lambda_8 uses MINIMAL with filters only. Each call
     * gets a fresh mutableStateOf(false), so no background scrim is requested.
     */
    internal val lambda_5: @Composable () -> Unit = {
        SemanticSearchResultTopBar(showBackgroundScrim = mutableStateOf(false), topBarState = AnimatedTopBarState.FULL, searchKeyword = "Search term that is quite long", filters = listOf("Under 500kr", "Pink"), totalResults = 100)
    }
    internal val lambda_6: @Composable () -> Unit = {
        SemanticSearchResultTopBar(showBackgroundScrim = mutableStateOf(false), topBarState = AnimatedTopBarState.FULL, searchKeyword = "Search term that is quite long")
    }
    internal val lambda_7: @Composable () -> Unit = {
        SemanticSearchResultTopBar(showBackgroundScrim = mutableStateOf(false), topBarState = AnimatedTopBarState.HALF, filters = listOf("Under 500kr", "Pink"), totalResults = 100)
    }
    internal val lambda_8: @Composable () -> Unit = {
        SemanticSearchResultTopBar(showBackgroundScrim = mutableStateOf(false), topBarState = AnimatedTopBarState.MINIMAL, filters = listOf("Under 500kr", "Pink"))
    }
    /**
     * The landscape variants repeat the four portrait argument sets of lambda_5 to lambda_8, one
     * for one.
     */
    internal val lambda_9: @Composable () -> Unit = {
        SemanticSearchResultTopBarLandscape(showBackgroundScrim = mutableStateOf(false), topBarState = AnimatedTopBarState.FULL, searchKeyword = "Search term that is quite long", filters = listOf("Under 500kr", "Pink"), totalResults = 100)
    }
    internal val lambda_10: @Composable () -> Unit = {
        SemanticSearchResultTopBarLandscape(showBackgroundScrim = mutableStateOf(false), topBarState = AnimatedTopBarState.FULL, searchKeyword = "Search term that is quite long")
    }
    internal val lambda_11: @Composable () -> Unit = {
        SemanticSearchResultTopBarLandscape(showBackgroundScrim = mutableStateOf(false), topBarState = AnimatedTopBarState.HALF, filters = listOf("Under 500kr", "Pink"), totalResults = 100)
    }
    internal val lambda_12: @Composable () -> Unit = {
        SemanticSearchResultTopBarLandscape(showBackgroundScrim = mutableStateOf(false), topBarState = AnimatedTopBarState.MINIMAL, filters = listOf("Under 500kr", "Pink"))
    }
}
