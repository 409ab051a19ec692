/*
 * Shared Compose building blocks for a job market front page. JobDiscoverContainer starts loading
 * recommendations through a DiscoverViewModel, reloads them on each non-null login emission, and
 * picks what to draw from the view model's state: nothing, one of two empty states with the
 * caller's header, or a staggered grid whose header stacks the caller's content above
 * JobDiscoverTextHeader. HeaderSalaryCard is a bordered card whose body and button both report the
 * same click. Every piece reads sizes, colours and type from FinnTheme, so it must be drawn inside
 * that theme.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.flow.filterNotNull
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverStaggeredGridComposableContainer
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import theme.FinnTheme

@Composable
fun JobDiscoverContainer(
    listState: LazyStaggeredGridState,
    discoverViewModel: DiscoverViewModel,
    request: DiscoverRequest.General,
    headerContent: @Composable () -> Unit,
    onClickDiscoverItem: (item: DiscoveryItem) -> Unit,
) {
    // Keyed on Unit, so this block starts once when the composable enters composition and keeps
    // running until it leaves. A different request passed in later does not restart it.
    LaunchedEffect(Unit) {
        // The null check skips the first load when the view model already holds a state. The login
        // collection below can still trigger a load.
        if (discoverViewModel.state.value == null) {
            discoverViewModel.loadRecommendations(
                request = request,
            )
        }

        // Reload recommendations whenever the login state emits
        discoverViewModel.isLoggedIn.filterNotNull().collect {
            // Null login values are filtered out, and every other emission reloads with the same
            // request. collect suspends for the life of the effect, so nothing placed after it in
            // this block would run.
            discoverViewModel.loadRecommendations(
                request = request,
            )
        }
    }

    // Reading the collected value makes this composable recompose on every state change, which
    // re-runs the branch choice below.
    val state = discoverViewModel.state.collectAsState().value

    // Error and null both draw nothing, not even headerContent. The caller's header therefore only
    // appears once a Success arrives.
    when (state) {
        is DiscoveryState.Error -> {}
        is DiscoveryState.Success -> when {
            // Consent is checked before emptiness. A Success without consent shows the consent
            // message even when items is empty.
            !state.hasConsent -> EmptyStateWithHeader(
                headerContent = headerContent,
                content = {
                    Empty(
                        illustration = painterResource(id = R.drawable.gfx_brand_concept_06),
                        title = stringResource(id = R.string.marketfront_no_consent_label),
                        description = stringResource(id = R.string.marketfront_no_consent_description_label),
                    )
                },
            )

            // Reached only with consent given and no items. It shows the same illustration without
            // a description line.
            state.items.isEmpty() -> EmptyStateWithHeader(
                headerContent = headerContent,
                content = {
                    Empty(
                        illustration = painterResource(id = R.drawable.gfx_brand_concept_06),
                        title = stringResource(id = R.string.marketfront_no_recommendations_label),
                    )
                },
            )

            else -> {
                // Header content is passed to the grid as its own header, and
                // isCustomHeaderPresent is set to true. The bottomSpacing slot reuses the
                // illustration and title of the empty-items case. No advertising placements are
                // requested.
                DiscoverStaggeredGridComposableContainer(
                    discoverViewModel = discoverViewModel,
                    state = listState,
                    content = {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The caller's header is drawn above the recommendations title block.
                            headerContent()
                            JobDiscoverTextHeader()
                        }
                    },
                    bottomSpacing = {
                        Empty(
                            illustration = painterResource(id = R.drawable.gfx_brand_concept_06),
                            title = stringResource(id = R.string.marketfront_no_recommendations_label),
                        )
                    },
                    request = request,
                    onClick = {
                        onClickDiscoverItem(it)
                    },
                    isCustomHeaderPresent = true,
                    advertisingPlacements = null,
                )
            }
        }
        // Null is the state before any load result exists, so the screen stays blank.
        null -> {}
    }
}

/**
 * Draws an icon and a strong title in one row, with a description line below. Vertical medium
 * padding surrounds the whole block.
 */
@Composable
fun JobDiscoverTextHeader(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(vertical = FinnTheme.dimensions.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = FinnTheme.dimensions.paddingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null, so the icon is decorative and the title text carries the
            // meaning.
            Image(
                painter = painterResource(id = R.drawable.ic_recommendations),
                contentDescription = null,
                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
            )

            Text(
                text = stringResource(R.string.marketfront_recommendations_for_you_title_label),
                color = FinnTheme.colors.textPrimary,
                style = FinnTheme.typography.title3Strong,
            )
        }

        Text(
            text = stringResource(R.string.marketfront_recommendations_for_you_description_label),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.body,
        )
    }
}

/**
 * Full-width bordered card with an info text and a primary borderless button. Tapping the card or
 * the button calls onGoToSalaryClick.
 */
@Composable
fun HeaderSalaryCard(
    modifier: Modifier = Modifier,
    onGoToSalaryClick: () -> Unit,
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onGoToSalaryClick()
            },
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default,
        ),
        border = BorderStroke(
            width = FinnTheme.dimensions.borderWidth,
            color = FinnTheme.warpColors.icon.invertedHover,
        ),
    ) {
        Row(modifier = Modifier.padding(all = FinnTheme.dimensions.paddingMedium)) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                Text(
                    modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMediumSmall),
                    text = stringResource(R.string.marketfront_recommendations_header_info_label),
                    color = FinnTheme.colors.textPrimary,
                    style = FinnTheme.typography.body,
                )
                // This button calls the same callback as the card's clickable modifier, so either
                // tap leads to the same action.
                FinnBorderlessButton(
                    onClick = onGoToSalaryClick,
                    style = ButtonStyle.Primary(size = ButtonSize.Medium),
                    modifier = Modifier,
                    enabled = true,
                    text = stringResource(R.string.text),
                )
            }
        }
    }

}

//region Previews
@Preview
@Composable
fun JobDiscoverTextHeaderPreview() {
    // Wrapped in FinnTheme because JobDiscoverTextHeader reads theme dimensions, colours and
    // typography.
    FinnTheme {
        JobDiscoverTextHeader()
    }
}
//endregion
