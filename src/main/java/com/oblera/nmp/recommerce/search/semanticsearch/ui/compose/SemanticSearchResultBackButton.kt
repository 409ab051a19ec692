package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

/**
 * The back arrow of the semantic search top bar.
 */
@Composable
internal fun SemanticSearchResultBackButton() {
    WarpIcon(icon = WarpIconResources.arrowLeft)
}
