/*
 * Renders the mobility landing page with Jetpack Compose from a MobilityLandingPageState.
 * MobilityLandingPageScreen collects the view model's state, hands it to the stateless
 * MobilityLandingPageContent, and routes every UiEvent back to viewModel.onEvent. It also shows a
 * pending toast and reports it back as an action event. The content picks one body in priority
 * order: an error alert, a loading spinner, or a lazy list of optional sections. Each
 * add...Section extension adds at most one list item, and only when its items are non-empty, so
 * missing data leaves neither a gap nor a header.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import android.content.res.Configuration
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.mobility.landingpage.LandingPageActionEvent
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.MobilityLandingPageViewModel
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCollection
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLastSearch
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityRecommendation
import com.oblera.nmp.mobility.landingpage.state.MobilityLandingPageState
import com.oblera.nmp.mobility.landingpage.ui.compose.tjm.TjmLandingPageBanner
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
internal fun MobilityLandingPageScreen(viewModel: MobilityLandingPageViewModel) {
    // collectAsState subscribes to the view model's state, so each new state value recomposes the
    // content below with the latest snapshot.
    val state = viewModel.state.collectAsState().value

    MobilityLandingPageContent(
        state = state,
        onEvent = { event -> viewModel.onEvent(event = event) }
    )

    // The toast is read from the same state snapshot that was just rendered. Null means nothing is
    // pending.
    val toast = state.toast
    val context = LocalContext.current
    // Keyed on the toast value, the effect runs again only when that value changes by equality.
    // Ordinary recompositions with the same toast do not show it a second time.
    LaunchedEffect(key1 = toast) {
        toast?.let {
            Toast.makeText(context, it.messageRes, Toast.LENGTH_LONG).show()
            // Once shown, the same toast object goes back to the view model as a ToastShow action,
            // so it learns which message was displayed.
            viewModel.onEvent(UiEvent(actionEvent = LandingPageActionEvent.ToastShow(toast = toast)))
        }
    }
}

/**
 * A stateless body that depends only on its arguments, which lets the preview below drive it with
 * fixed states and a no-op callback.
 */
@Composable
fun MobilityLandingPageContent(
    state: MobilityLandingPageState,
    onEvent: (UiEvent) -> Unit,
) {
    // The top bar stacks the app bar above an all-pages broadcast view. The paddingValues that
    // Scaffold hands to content keep each body branch below that bar.
    Scaffold(
        topBar = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // A null title is shown as an empty string, not skipped.
                WarpTopAppBar(
                    title = state.title.orEmpty(),
                    navigationIcon = {
                        IconButton(
                            onClick = { onEvent(UiEvent(navigationEvent = LandingPageNavigationEvent.NavigateBack)) },
                        ) {
                            // With a null contentDescription, the back icon carries no
                            // accessibility label of its own.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        }
                    },
                )
                // This uses BroadcastScope.ALL_PAGES, while the two views inside the list use
                // BroadcastScope.MOBILITY.
                BroadcastView(broadcastScope = BroadcastScope.ALL_PAGES)
            }
        },
        content = { paddingValues ->
            if (state.error) {
                // The error flag is tested before loading, so when both are true the warning alert
                // wins and no spinner appears. Padding comes before background here, so the
                // background stops at the scaffold insets.
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(color = WarpTheme.colors.background.default),
                    contentAlignment = Alignment.TopStart,
                ) {
                    WarpAlert(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(WarpTheme.dimensions.space2)
                            .fillMaxWidth(),
                        type = WarpAlertType.Warning,
                        title = stringResource(R.string.mobility_landing_page_alert_title),
                        message = stringResource(R.string.mobility_landing_page_alert_description),
                    )
                }
            } else if (state.loading) {
                // Reached only when there is no error. It centers a spinner in the padded area.
                Box(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(color = WarpTheme.colors.background.default),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            } else {
                // Here background is applied before padding, so the background also covers the
                // inset area, unlike the two branches above. Items appear in this order: icon,
                // categories, last searches, broadcast, guide banner, collections,
                // recommendations, broadcast.
                LazyColumn(
                    modifier = Modifier
                        .background(color = WarpTheme.colors.background.default)
                        .fillMaxSize()
                        .padding(paddingValues)
                ) {
                    // The icon item is added only when the identifier is neither null nor empty.
                    // Otherwise the list starts directly with categories.
                    if (state.warpIconIdentifier.isNotNullOrEmpty()) {
                        item {
                            Box(
                                modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                WarpIcon(
                                    identifier = state.warpIconIdentifier,
                                    size = dimensionResource(id = R.dimen.market_icon_size),
                                    color = WarpTheme.colors.icon.secondary,
                                )
                            }
                        }
                    }
                    // Safe calls pass null header and items when a whole block is absent. The
                    // helper then treats that like an empty list and adds nothing.
                    addCategoriesSection(
                        header = state.categories?.header,
                        items = state.categories?.items,
                        onEvent = onEvent,
                    )
                    addLastSearchesSection(
                        header = state.lastSearches?.header,
                        items = state.lastSearches?.items,
                        onEvent = onEvent,
                    )
                    // This first MOBILITY broadcast item is always added, even when every data
                    // section is empty.
                    item {
                        BroadcastView(
                            broadcastScope = BroadcastScope.MOBILITY,
                        )
                    }
                    // The spacer and banner share one item, and both are skipped when
                    // tjmGuideEntry is null. Banner events go unchanged to the same onEvent.
                    if (state.tjmGuideEntry != null) {
                        item {
                            Spacer(Modifier.height(WarpTheme.dimensions.space5))
                            TjmLandingPageBanner(
                                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                                banner = state.tjmGuideEntry,
                                subVertical = state.subVertical,
                            ) { event ->
                                onEvent(event)
                            }
                        }
                    }
                    addCollectionsSection(
                        header = state.collections?.header,
                        items = state.collections?.items,
                        onEvent = onEvent,
                    )
                    addRecommendationsSection(
                        header = state.recommendations?.header,
                        items = state.recommendations?.items,
                        onEvent = onEvent,
                    )
                    // A second MOBILITY broadcast view closes the list, so this scope can appear
                    // twice on one page.
                    item {
                        BroadcastView(
                            broadcastScope = BroadcastScope.MOBILITY,
                        )
                    }
                }
            }
        },
    )
}

/**
 * Shared by the four sections. It applies space2 padding horizontally and below, in the Title3
 * style.
 */
@Composable
fun SectionHeader(header: String) {
    WarpText(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .padding(bottom = WarpTheme.dimensions.space2),
        text = header,
        style = WarpTextStyle.Title3,
    )
}

/**
 * The whole section, including spacer, header and grid, is one lazy item, so the grid is not split
 * into separately recycled rows. Its top spacer is space2, smaller than the space5 that the later
 * sections use.
 */
fun LazyListScope.addCategoriesSection(
    header: String?,
    items: List<MobilityCategory>?,
    onEvent: (UiEvent) -> Unit,
) {
    if (!items.isNullOrEmpty()) {
        item {
            Spacer(Modifier.height(WarpTheme.dimensions.space2))
            // A null or empty header skips only the title. The grid still renders when items
            // exist.
            if (header.isNotNullOrEmpty()) {
                SectionHeader(header = header)
            }
            CategoriesGridCardListSection(
                categories = items,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Adds nothing for null or empty items. Otherwise it adds one item with a space5 gap, an optional
 * header and the last-searches section.
 */
fun LazyListScope.addLastSearchesSection(
    header: String?,
    items: List<MobilityLastSearch>?,
    onEvent: (UiEvent) -> Unit,
) {
    if (!items.isNullOrEmpty()) {
        item {
            Spacer(Modifier.height(WarpTheme.dimensions.space5))
            if (header.isNotNullOrEmpty()) {
                SectionHeader(header = header)
            }
            LastSearchesSection(
                lastSearches = items,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Built the same way as the last-searches helper, but passes the items on as collections.
 */
fun LazyListScope.addCollectionsSection(
    header: String?,
    items: List<MobilityCollection>?,
    onEvent: (UiEvent) -> Unit,
) {
    if (!items.isNullOrEmpty()) {
        item {
            Spacer(Modifier.height(WarpTheme.dimensions.space5))
            if (header.isNotNullOrEmpty()) {
                SectionHeader(header = header)
            }
            CollectionsListSection(
                collections = items,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Built the same way as the helpers above. Being added last among the data sections, it sits just
 * before the closing broadcast item.
 */
fun LazyListScope.addRecommendationsSection(
    header: String?,
    items: List<MobilityRecommendation>?,
    onEvent: (UiEvent) -> Unit,
) {
    if (!items.isNullOrEmpty()) {
        item {
            Spacer(Modifier.height(WarpTheme.dimensions.space5))
            if (header.isNotNullOrEmpty()) {
                SectionHeader(header = header)
            }
            RecommendationsListSection(
                recommendations = items,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Renders once in light mode and once in night mode for each state the provider supplies. The
 * trailing lambda is the onEvent callback, so taps in the preview have no effect.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun MobilityLandingPageScreenPreview(
    @PreviewParameter(MobilityLandingPageScreenPreviewStateProvider::class) state: MobilityLandingPageState,
) {
    FavoritePreviewWithKoin {
        NMPTheme {
            MobilityLandingPageContent(
                state = state,
            ) {
                // no-op
            }
        }
    }
}
