/*
 * Draws the global search screen in Compose from the view model's state flow. A focused search bar
 * sits on top, and below it a loading, error, empty or results layout is chosen by the state's
 * results. Results are split into regular items, listed in order with group headers, and popular
 * items, laid out in a wrapping row under one header. Clicks, deletes and header taps are passed
 * straight back to GlobalSearchViewModel. Each search term change first goes through
 * LocationProviderImpl, which writes GPS, permission and last location into the view model's
 * locationState in one snapshot before the term is forwarded.
 */
package no.fenrivex.android.ui.globalsearch.ui

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow
import com.talvimex.state.State

import no.fenrivex.android.ui.globalsearch.GlobalSearchState
import no.fenrivex.android.ui.globalsearch.GlobalSearchViewModel
import no.fenrivex.android.ui.globalsearch.SearchView
import no.fenrivex.android.ui.globalsearch.newfrontier.api.CollectionResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.CompanyProfileResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.ExternalResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteFolderResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.FavoriteResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.GEOResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.LoadMoreResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.LocationPlaceholder
import no.fenrivex.android.ui.globalsearch.newfrontier.api.PopularItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecentSearchItem
import no.fenrivex.android.ui.globalsearch.newfrontier.api.RecommendResult
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result
import no.fenrivex.android.ui.globalsearch.newfrontier.api.SavedSearchItem
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.android.util.LocationUtil
import no.fenrivex.dna.R
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.BottomShadow
import no.fenrivex.ui.components.compose.SearchBar
import no.fenrivex.ui.components.compose.result.EmptyStateConfig
import no.fenrivex.ui.components.compose.result.ComposeEmptyLayout
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

import theme.FinnTheme

@Composable
fun GlobalSearch(
    globalSearchViewModel: GlobalSearchViewModel
) {
    val context = LocalContext.current
    // Keyed on the context, so a new provider is built only when the composition's context
    // changes, not on every recomposition.
    val locationProvider = remember(context) { LocationProviderImpl(context) }

    // collectAsState makes this composable recompose on each new state emitted by the view model.
    val viewState: GlobalSearchState = globalSearchViewModel.state.collectAsState().value
    val focusRequester = remember { FocusRequester() }
    // A Unit key runs this once when the screen enters composition, so the search field takes
    // focus on first show and not again on recomposition.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    Column {
        // The lambda hands the search bar a way to refresh location before acting; the bar passes
        // its own follow-up, which runs inside the location callback.
        GlobalSearchSearchBar(
            globalSearchViewModel,
            focusRequester,
            { onSuccess ->
                getLocation(locationProvider, globalSearchViewModel, context, onSuccess = onSuccess)
            }
        )
        when (val results = viewState.results) {
            is State.Loading -> ComposeLoadingLayout()
            is State.Error -> ComposeErrorLayout(
                results.throwable,
                retryButtonConfig(context, globalSearchViewModel::tryAgain)
            )
            is State.Success -> {
                // Splits one result list in two while keeping order, e.g. [A, Popular1, B,
                // Popular2] gives [A, B] here and [Popular1, Popular2] on the next line.
                val searchResults = results.data.filter { it !is PopularItem }
                val popularItems = results.data.filter { it is PopularItem }
                GlobalSearchBody(
                    searchResults = searchResults,
                    popularItems = popularItems,
                    globalSearchViewModel = globalSearchViewModel
                ) {
                    // Runs when the location placeholder is tapped: GPS prompts are turned back
                    // on, then location is requested with a permission request, unlike the plain
                    // reads made on typing.
                    locationProvider.reEnableGpsPrompts()
                    getLocation(
                        locationProvider,
                        globalSearchViewModel,
                        context,
                        requestPermission = true
                    )
                }
            }
            is State.Empty -> ComposeEmptyLayout(
                EmptyStateConfig(title = R.string.no_results_found)
            )
            is State.Idle -> ComposeLoadingLayout()
            // Search needs no login, so this state is not produced here; it is drawn as Idle.
            State.LoggedOut -> ComposeLoadingLayout()
        }
    }
}

/**
 * Reads the device location and stores it with the current GPS and permission flags;
 * requestPermission and onSuccess default to a silent read with no follow-up.
 */
private fun getLocation(
    locationProvider: LocationProviderImpl,
    model: GlobalSearchViewModel,
    context: Context,
    requestPermission: Boolean = false,
    onSuccess: (() -> Unit)? = null
) {
    // Everything below runs only when the provider calls back, so onSuccess, and through it the
    // search term update, waits on that callback.
    locationProvider.getLocation(
        requestPermission = requestPermission
    ) { location ->
        Snapshot.withMutableSnapshot {
            model.locationState.gpsOn = LocationUtil.gpsIsOn(context)
            model.locationState.hasLocationPermission = LocationUtil.hasLocationPermission(context)
            model.locationState.lastKnownLocation = location
            // Runs inside the same snapshot after the location fields are set, so a term change
            // made here is applied along with the new location.
            onSuccess?.invoke()
        }
    }
}

@Composable
fun GlobalSearchBody(
    searchResults: List<Result>?,
    popularItems: List<Result>?,
    globalSearchViewModel: GlobalSearchViewModel,
    requestLocation: () -> Unit
) {
    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current

    // While a scroll is in progress the effect enters composition and clears focus once; when
    // scrolling stops it leaves, so the next scroll launches it again and hides the keyboard each
    // time.
    if (listState.isScrollInProgress) {
        LaunchedEffect(Unit) {
            // hide keyboard/clear focus when scrolling the list
            focusManager.clearFocus()
        }
    }

    // Only where is read from this second collection; it picks suggestion or full-result rendering
    // below.
    val where = globalSearchViewModel.state.collectAsState().value.where
    val context = LocalContext.current
    // && binds tighter than ||, so the empty layout shows for a null or empty list, or for a list
    // holding nothing but one LocationPlaceholder; popular items are not drawn in that case.
    if (searchResults.isNullOrEmpty() || searchResults.size == 1 && searchResults[0] is LocationPlaceholder) {
        ComposeEmptyLayout(EmptyStateConfig())
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState
        ) {
            // All results are composed inside one lazy item, so they are laid out together rather
            // than one lazy row per result.
            item {
                GlobalSearchResults(
                    where = where,
                    searchResults = searchResults,
                    onItemClicked = { result ->
                        globalSearchViewModel.onItemClicked(result, context)
                    },
                    deleteRecentSearch = globalSearchViewModel::deleteRecentSearch,
                    suggestionHeaderOnClick = { result ->
                        globalSearchViewModel.suggestionHeaderOnClick(result, context)
                    },
                    getSuggestionHeaderButtonText = globalSearchViewModel::getSuggestionHeaderButtonText,
                    requestLocation = requestLocation
                )
            }
            // Only null skips the row; an empty list still draws the padded row with no header or
            // items, and from GlobalSearch this list is never null.
            if (popularItems != null) {
                item {
                    PopularItemRow(popularItems, globalSearchViewModel)
                }
            }
        }
    }
}

@Composable
fun GlobalSearchSearchBar(
    globalSearchViewModel: GlobalSearchViewModel,
    focusRequester: FocusRequester,
    getLocation: (() -> Unit) -> Unit
) {
    val viewState: GlobalSearchState = globalSearchViewModel.state.collectAsState().value
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    Column {
        Row(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
        ) {
            SearchBar(
                text = globalSearchViewModel.state.value.searchTerm.orEmpty(),
                hint = viewState.searchHint,
                modifier = Modifier.focusRequester(focusRequester),
                leadingIcon = IconItem.GoBack(
                    onClick = { globalSearchViewModel.goBackClicked(context) }
                ),
                trailingIcon = IconItem.ClearText(),
                backgroundColor = FinnTheme.warpColors.background.default,
                onSearch = {
                    focusManager.clearFocus()
                    globalSearchViewModel.onEnterPressed(context)
                },
                onValueChange = { terms ->
                    getLocation {
                        globalSearchViewModel.onSearchTermChanged(terms)
                    }
                }
            )
        }
        // Draws a thin shadow under the bar to separate it from the scrolling content below.
        BottomShadow(elevation = 2.dp)
    }
}

@Composable
fun PopularItemRow(popularItems: List<Result>, viewModel: GlobalSearchViewModel) {
    val context = LocalContext.current
    Column {
        // Uses the first group header with a non-empty title; any later headers among popular
        // items are not drawn.
        val header = popularItems.firstOrNull { it.isGroupHeader && it.groupingHeader != "" }
        header?.let { headerItem ->
            SearchHeader(headerItem.groupingHeader, viewModel.getSuggestionHeaderButtonText(headerItem)) {
                viewModel.suggestionHeaderOnClick(headerItem, context)
            }
        }
        // Two padding modifiers stack: the first adds medium bottom space, the second adds medium
        // space on both sides, with small spacing between items along and across rows.
        FlowRow(
            modifier = Modifier
                .background(FinnTheme.warpColors.background.default)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .padding(horizontal = FinnTheme.dimensions.paddingMedium, vertical = 0.dp),
            mainAxisSpacing = FinnTheme.dimensions.paddingSmall,
            crossAxisSpacing = FinnTheme.dimensions.paddingSmall
        ) {
            // Every popular item is drawn by title alone, and a tap sends the whole item to the
            // view model's click handler.
            popularItems.forEach { popularItem ->
                SearchPopularItem(popularItem.title) {
                    viewModel.onItemClicked(popularItem, context)
                }
            }
        }
    }
}

@Composable
fun GlobalSearchResults(
    where: SearchView,
    searchResults: List<Result>,
    onItemClicked: (Result) -> Unit,
    deleteRecentSearch: (result: RecentSearchItem) -> Unit,
    suggestionHeaderOnClick: (result: Result) -> Unit,
    getSuggestionHeaderButtonText: (result: Result) -> String?,
    requestLocation: () -> Unit
) {
    // Each result may draw a header and then its own row, so a header result with a non-empty
    // groupingHeader draws two things.
    searchResults.forEach {
        if (it.isGroupHeader && it.groupingHeader != "") {
            SearchHeader(
                title = it.groupingHeader,
                detail = if (where == SearchView.SUGGESTION) getSuggestionHeaderButtonText(it) else null,
                onClick = { suggestionHeaderOnClick(it) },
            )
        }
        // Order matters only for types that share a supertype; a result matching none of the
        // listed types falls to the generic row at the end.
        when (it) {
            is RecommendResult ->
                SearchResultWithImage(
                    item = it,
                    description = it.description,
                    onClick = { onItemClicked(it) },
                )
            is GEOResult ->
                SearchResultWithImage(
                    item = it,
                    description = it.extraInfo ?: "",
                    onClick = { onItemClicked(it) },
                )
            is CompanyProfileResult ->
                SearchResultWithImage(
                    item = it,
                    description = it.extraInfo ?: "",
                    onClick = { onItemClicked(it) },
                )
            is CollectionResult ->
                SearchResultWithImage(
                    item = it,
                    onClick = { onItemClicked(it) },
                )
            is LoadMoreResult -> {
                // The load more row is left out of suggestions and shown only in full results.
                if (where != SearchView.SUGGESTION) {
                    SearchLoadMoreResult(
                        item = it
                    ) { onItemClicked(it) }
                }
            }
            is FavoriteResult -> {
                SearchFavoriteResult(it, onClick = { onItemClicked(it) })
            }
            is FavoriteFolderResult -> {
                SearchFavoriteFolderResult(it) { onItemClicked(it) }
            }
            is SavedSearchItem -> {
                // Saved searches, like recent searches below, get a compact suggestion row in the
                // suggestion view and a generic result row elsewhere.
                if (where == SearchView.SUGGESTION) {
                    SuggestionSavedSearchItem(it) {
                        onItemClicked(it)
                    }
                } else {
                    SearchResultItem(
                        item = it,
                        description = it.description,
                        isExternal = it.link.isExternal,
                        onClick = { onItemClicked(it) },
                    )
                }
            }
            is RecentSearchItem -> {
                if (where == SearchView.SUGGESTION) {
                    // The suggestion row has a second action that deletes this recent search
                    // through the view model instead of opening it.
                    SuggestionRecentSearchItem(
                        item = it,
                        onClick = {
                            onItemClicked(it)
                        },
                        buttonOnClick = {
                            deleteRecentSearch(it)
                        }
                    )
                } else {
                    SearchResultItem(
                        item = it,
                        description = it.description,
                        isExternal = it.link.isExternal,
                        onClick = { onItemClicked(it) },
                    )
                }
            }
            is LocationPlaceholder -> {
                // Tapping the placeholder calls requestLocation, which in this screen re-enables
                // GPS prompts and asks for permission.
                SearchLocationPlaceHolder { requestLocation() }
            }
            is ExternalResult ->
                SearchResultItem(
                    item = it,
                    description = it.description,
                    isExternal = true,
                    onClick = { onItemClicked(it) },
                )
            else ->
                SearchResultItem(
                    item = it,
                    description = it.description,
                    isExternal = it.link.isExternal,
                    onClick = { onItemClicked(it) },
                )
        }
    }
}
