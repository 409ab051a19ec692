/*
 * Holds one composable lambda that draws the semantic search title through the gradient-text
 * composable in Title3 style.
 */
@file:Suppress("ktlint")

package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpTextStyle

object `ComposableSingletons$LinearGradientTextKt` {
    /**
     * Arguments are named, so their order does not depend on the callee's parameter order.
     */
    internal val lambda_1: @Composable () -> Unit = {
        LinearGradientText(text = stringResource(R.string.recommerce_semantic_search_title), style = WarpTextStyle.Title3)
    }
}
