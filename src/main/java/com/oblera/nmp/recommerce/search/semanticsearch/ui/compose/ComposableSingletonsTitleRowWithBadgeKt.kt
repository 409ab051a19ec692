/*
 * Holds two composable lambdas that render the title row with its beta badge inside a 300 dp wide
 * box, first with the real title string and then with a long fixed phrase.
 */
@file:Suppress("ktlint")

package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpTextStyle

object `ComposableSingletons$TitleRowWithBadgeKt` {
    internal val lambda_1: @Composable () -> Unit = {
        Box(modifier = Modifier.Companion.width(width = 300.dp)) {
            // No alignment is passed here, so the title row uses its default alignment.
            TitleRowWithBadge(style = WarpTextStyle.Title2, title = stringResource(R.string.recommerce_semantic_search_title), badgeLabel = stringResource(R.string.recommerce_semantic_search_badge_beta))
        }
    }
    internal val lambda_2: @Composable () -> Unit = {
        Box(modifier = Modifier.Companion.width(width = 300.dp)) {
            // At a width of 300 dp, the long phrase forces the title to wrap, and here it is
            // centered.
            TitleRowWithBadge(style = WarpTextStyle.Title2, alignment = TextAlign.Center, title = "Testing with a longer phrase to check the wrapping", badgeLabel = stringResource(R.string.recommerce_semantic_search_badge_beta))
        }
    }
}
