/*
 * Draws the make-offer button as a bar pinned to the bottom of the page, shown only while the page
 * state's sticky button is Active. Active.animate chooses between a slide-in and an instant
 * appearance; leaving always slides down.
 */
package no.fenrivex.bap.composables.shipit.stickybutton

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.StickyCtaButton
import no.fenrivex.bap.viewmodel.RecommerceViewModel

/**
 * The make-offer button pinned to the bottom of the page while the page's own ShipIt buttons are
 * scrolled away (state.stickyCtaButton is Active); it slides in when Active.animate is set.
 */
@Composable
fun ShipItStickyButtons(
    model: RecommerceViewModel,
    gridState: LazyGridState,
    state: RecommerceObjectPageState,
    result: RecommerceResult.Recommerce,
    onMakeOfferButtonClicked: (isMyOwnAd: Boolean) -> Unit,
) {
    val sticky = state.stickyCtaButton
    // With no make-offer button among the shipping sidebar's opted-in actions, nothing is drawn at
    // all, not even the animation container.
    val makeOfferBtn = result.shipping?.sections?.sidebar?.optedIn?.actions?.makeOfferBtn ?: return
    // slideInVertically { it } starts one full height below, so the bar rises from the bottom
    // edge. With animate false it simply appears.
    AnimatedVisibility(
        visible = sticky is StickyCtaButton.Active,
        enter = if ((sticky as? StickyCtaButton.Active)?.animate == true) slideInVertically { it } else EnterTransition.None,
        exit = slideOutVertically { it },
    ) {
        // The background comes before padding, so the padded margin is filled too and page content
        // does not show through around the button.
        WarpButton(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default)
                .padding(WarpTheme.dimensions.space2),
            onClick = { onMakeOfferButtonClicked(result.isMyOwnAd) },
            text = makeOfferBtn.text ?: "",
            style = WarpButtonStyle.Primary,
        )
    }
}
