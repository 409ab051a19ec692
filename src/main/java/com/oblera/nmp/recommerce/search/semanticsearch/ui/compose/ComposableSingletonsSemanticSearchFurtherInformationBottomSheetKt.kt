/*
 * Holds one composable lambda that draws the close icon from the Warp resources, with no size or
 * other arguments set.
 */
@file:Suppress("ktlint")

package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

object `ComposableSingletons$SemanticSearchFurtherInformationBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit = {
        WarpIcon(iconResource = WarpResources.icons.close)
    }
}
