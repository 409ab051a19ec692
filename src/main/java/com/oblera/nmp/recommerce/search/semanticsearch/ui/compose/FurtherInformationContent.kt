/*
 * Renders a tappable row of a short link-coloured caption followed by a small info icon, used as
 * the content lambda of an AnimatedVisibility. A click only writes true into the caller-owned
 * showFurtherInformation state; nothing here sets it back to false, so whoever reads that state
 * must reset it.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

// Info button of the top bar; clicking it shows the further information.
internal class FurtherInformationContent(
    private val showFurtherInformation: MutableState<Boolean>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * The AnimatedVisibilityScope receiver is taken to fit the content lambda type but is not
     * used, so the row applies no per-child enter or exit animation.
     */
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Modifiers apply outer to inner, so the end padding sits outside the clickable area and
        // does not react to taps, while minimumInteractiveComponentSize still enlarges the touch
        // target to the Material minimum.
        Row(
            modifier = Modifier
                .testTag(TOP_NAV_INFO_BUTTON_TEST_TAG)
                .minimumInteractiveComponentSize()
                .padding(end = WarpTheme.dimensions.space2)
                .clickable { showFurtherInformation.value = true },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Caption text is held to a single line so it cannot grow the top bar's height, and it
            // shares the link colour with the icon.
            WarpText(
                text = stringResource(R.string.recommerce_semantic_search_results_further_info_short),
                modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                color = WarpTheme.colors.text.link,
                style = WarpTextStyle.Caption,
                maxLines = 1
            )
            // Small icon sized from the theme dimensions so it lines up with the caption.
            WarpIcon(
                icon = WarpIconResources.info,
                size = WarpTheme.dimensions.icon.small,
                color = WarpTheme.colors.text.link
            )
        }
    }
}
