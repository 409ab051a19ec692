/*
 * Holds a single composable lambda that draws the generic card button label as call-to-action
 * text.
 */
@file:Suppress("ktlint")

package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$CallToActionTextKt` {
    /**
     * Style and color are fixed here: caption-strong text in the theme's link color.
     */
    internal val lambda_1: @Composable () -> Unit = {
        CallToActionText(stringResource(R.string.recommerce_semantic_search_generic_card_button), WarpTextStyle.CaptionStrong, WarpTheme.colors.text.link)
    }
}
