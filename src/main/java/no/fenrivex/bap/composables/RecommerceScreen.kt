/*
 * Builds the object page for a recommerce ad: a recommendations grid whose content holds the
 * page's top, middle and bottom sections, with an optional sticky button bar pinned to the bottom
 * edge. The grid scroll state lives on the view model and is also passed to the Ship It sticky
 * buttons, so both see the same scroll position. The caller's callbacks pass unchanged to the
 * sections. The only exception is the make-offer callback given to the Ship It buttons, which
 * always sends false as its second argument.
 */
package no.fenrivex.bap.composables

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.recommerce.shopprofile.ui.RecommerceShopProfileStickyCtaButtons
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.bap.composables.recommendations.RecommendationsGridContainer
import no.fenrivex.bap.composables.sections.ScreenBottomSection
import no.fenrivex.bap.composables.sections.ScreenMiddleSection
import no.fenrivex.bap.composables.sections.ScreenTopSection
import no.fenrivex.bap.composables.shipit.stickybutton.ShipItStickyButtons
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.StickyCtaButton
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.recommendationsapi.EndpointName
import org.koin.androidx.compose.koinViewModel

@Composable
fun RecommerceScreen(
    model: RecommerceViewModel = koinViewModel(),
    screenState: RecommerceObjectPageState,
    adResult: RecommerceResult,
    onOpenMapClicked: (location: AdLocation, organizationName: String) -> Unit,
    showProfile: (profileLink: String) -> Unit,
    openContact: (location: Boolean) -> Unit,
    onMakeOfferButtonClicked: (phoneNumber: Boolean, makeOffer: Boolean) -> Unit,
) {
    val scrollState = model.scrollState
    // The state stored on the model is used first. A saveable grid state is created only when the
    // model holds none, so a composition after the model has one resumes the grid where it was.
    val state = scrollState ?: rememberSaveable(saver = LazyGridState.Saver) { LazyGridState() }
    // This is rebuilt from adResult on every recomposition of this function.
    val ad = discoverRequest(adResult)

    // Keyed on Unit, this runs once when the screen enters composition and stores the chosen state
    // on the model. If the model already had one, the same object is written back.
    LaunchedEffect(Unit) {
        model.scrollState = state
    }

    Box(
        modifier =
            Modifier.fillMaxSize(),
    ) {
        // The bottom gap depends on screenState.stickyCtaButton, while whether a sticky bar is
        // drawn depends on flags on adResult, so the two come from different sources.
        RecommendationsGridContainer(
            bottomSpacing = {
                if (screenState.stickyCtaButton is StickyCtaButton.Active) {
                    Spacer(Modifier.height(WarpTheme.dimensions.space10))
                } else {
                    Spacer(Modifier.height(WarpTheme.dimensions.space2))
                }
            },
            content = {
                ScreenContent(
                    model = model,
                    state = screenState,
                    result = adResult,
                    onOpenMapClicked = onOpenMapClicked,
                    showProfile = showProfile,
                    openContact = openContact,
                    onMakeOfferButtonClicked = onMakeOfferButtonClicked,
                )
            },
            request = ad,
            useRedesign = screenState.useRedesign,
            advertisingRecommendationPlacements = model.advertisingRecommendationPlacements,
            state = state,
        )

        // Only these two result types can get a sticky bar. Any other result shows just the grid.
        if (adResult is RecommerceResult.Recommerce) {
            if (adResult.stickyButtonEnabled) {
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    ShipItStickyButtons(
                        model = model,
                        gridState = state,
                        state = screenState,
                        result = adResult,
                        onMakeOfferButtonClicked = { phoneNumber ->
                            onMakeOfferButtonClicked(phoneNumber, false)
                        },
                    )
                }
            }
        } else if (adResult is RecommerceResult.RecommerceShopProfileAd) {
            if (adResult.useStickyCtaButton) {
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    // When shopProfile is null, the box stays empty even though useStickyCtaButton
                    // is true.
                    adResult.shopProfile?.let { shopProfile ->
                        RecommerceShopProfileStickyCtaButtons(
                            model.getRecommerceShopProfileViewModel(shopProfile),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stacks the three sections from top to bottom as the grid's content. The context defaults to the
 * composition's LocalContext and is handed to each section.
 */
@Composable
private fun ScreenContent(
    context: Context = LocalContext.current,
    model: RecommerceViewModel,
    state: RecommerceObjectPageState,
    result: RecommerceResult,
    onOpenMapClicked: (location: AdLocation, organizationName: String) -> Unit,
    showProfile: (profileLink: String) -> Unit,
    openContact: (location: Boolean) -> Unit,
    onMakeOfferButtonClicked: (phoneNumber: Boolean, makeOffer: Boolean) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ScreenTopSection(context, model, result)
        ScreenMiddleSection(
            context,
            state,
            model,
            result,
            showProfile,
            openContact,
            onMakeOfferButtonClicked,
        )
        ScreenBottomSection(context, model, state, result, onOpenMapClicked)
    }
}

/**
 * Chooses the recommendations endpoint from the ad's vertical. Any endpoint whose value contains
 * "webstore" is replaced by BapExplore. The position string is built from the endpoint actually
 * used, so for an endpoint value "x" it becomes "android-x-object".
 */
private fun discoverRequest(result: RecommerceResult): DiscoverRequest.ForAd {
    val endpointName = EndpointName.ObjectPageDynamicVertical(result.vertical.vertical)
    val correctEndpointName = if (endpointName.value.contains("webstore")) {
        EndpointName.BapExplore
    } else {
        endpointName
    }

    // The request carries the ad's id and asks for chunks of 10.
    return DiscoverRequest.ForAd(
        correctEndpointName,
        adId = result.meta.adId,
        pos = "android-" + correctEndpointName.value + "-object",
        chunkSize = 10,
    )
}
