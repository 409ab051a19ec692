/*
 * Renders the semantic search results screen as a Scaffold with a top bar, an optional
 * further-information bottom sheet and a results body chosen by the loading state of the results.
 * SemanticSearchScreen owns the sheet state, a coroutine scope and a saveable visibility flag. It
 * passes that one flag to the top bar, which can open the sheet, and to the sheet, which closes
 * it. SearchResultContent turns the State of item view states into a spinner, an empty or error
 * view, or a lazy grid. The injected mappers return lambdas that are invoked at once to draw each
 * part. User actions and tracking events go back up through sendAction and sendTracking.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.ClickItemViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchErrorViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openItem
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RelatedSearchesSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFeedbackSectionViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchResultItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchErrorViewStateMapper
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.successOrNull

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler

/**
 * Hosts the screen and hands all result rendering to SearchResultContent. gridSize is passed to
 * GridCells.Fixed, which requires a count greater than zero, so callers must pass a positive
 * value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SemanticSearchScreen(
    animatedTopBarState: AnimatedTopBarState,
    searchTerm: String,
    numberOfHits: Int,
    searchResults: State<List<SemanticSearchItemViewState>>,
    listState: LazyGridState,
    gridSize: Int,
    semanticSearchResultViewMapper: SemanticSearchResultViewMapper,
    semanticSearchErrorViewStateMapper: SemanticSearchErrorViewStateMapper,
    searchErrorViewStateMapper: SemanticSearchErrorViewMapper,
    sendAction: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
) {
    // With skipPartiallyExpanded set, the sheet is either fully expanded or hidden, with no
    // half-open stop.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Scope handed to the sheet and to closeBottomSheet so that sheet animations, which are
    // suspend calls, can be launched from non-suspending click handlers.
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the flag across configuration changes such as rotation, so an open
    // sheet is still shown after the top bar switches between its landscape and default variants.
    val showFurtherInfoBottomSheet = rememberSaveable {
        mutableStateOf(false)
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            val onAction = remember(sendAction) {
                // Keyed on sendAction, so the wrapper is rebuilt only when the caller passes a new
                // sendAction, which keeps the top bar's callback stable across recompositions.
                fun(action: SemanticSearchAction) {
                    sendAction(
                        action,
                    )
                }
            }
            if (!AppEnvironment.isPortrait() && !AppEnvironment.isTablet()) {
                SemanticSearchResultTopBarLandscape(
                    showFurtherInformation = showFurtherInfoBottomSheet,
                    animatedTopBarState = animatedTopBarState,
                    searchTerm = searchTerm,
                    hits = numberOfHits,
                    onClickAction = onAction,
                )
            } else {
                SemanticSearchResultTopBar(
                    showFurtherInformation = showFurtherInfoBottomSheet,
                    animatedTopBarState = animatedTopBarState,
                    searchTerm = searchTerm,
                    hits = numberOfHits,
                    onClickAction = onAction,
                )
            }
        },
        containerColor = WarpTheme.colors.background.default,
    ) { paddingValues ->
        if (showFurtherInfoBottomSheet.value) {
            // Composed only while the flag is true. closeBottomSheet receives the same sheet
            // state, flag and scope that the sheet itself is given.
            SemanticSearchFurtherInformationBottomSheet(
                semanticSearchResultViewMapper = semanticSearchResultViewMapper,
                bottomSheetState = bottomSheetState,
                showFurtherInformation = showFurtherInfoBottomSheet,
                scope = scope,
                closeBottomSheet = { closeBottomSheet(bottomSheetState, showFurtherInfoBottomSheet, scope) },
                sendAction = sendAction,
            )
        }

        // Drawn whether or not the sheet is showing, so the sheet appears on top of the results
        // rather than replacing them.
        SearchResultContent(
            searchResults = searchResults,
            paddingValues = paddingValues,
            listState = listState,
            gridSize = gridSize,
            semanticSearchResultViewMapper = semanticSearchResultViewMapper,
            semanticSearchErrorViewStateMapper = semanticSearchErrorViewStateMapper,
            searchErrorViewStateMapper = searchErrorViewStateMapper,
            sendAction = sendAction,
            sendTracking = sendTracking,
        )
    }
}

/**
 * Maps each State case to one view, and every case gets the Scaffold's padding. The Success case
 * is the only one that uses listState, gridSize and the item mappers.
 */
@Composable
fun SearchResultContent(
    searchResults: State<List<SemanticSearchItemViewState>>,
    paddingValues: PaddingValues,
    listState: LazyGridState,
    gridSize: Int,
    semanticSearchResultViewMapper: SemanticSearchResultViewMapper,
    semanticSearchErrorViewStateMapper: SemanticSearchErrorViewStateMapper,
    searchErrorViewStateMapper: SemanticSearchErrorViewMapper,
    sendAction: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit,
) {
    // Any State subtype other than the four handled here falls into the final empty branch and
    // draws nothing.
    when (searchResults) {
        is State.Loading -> {
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = WarpTheme.colors.background.primary)
            }
        }

        is State.Empty -> {
            // Empty and Error share the same error view builder. Only the view state differs: a
            // fixed empty-result state here, and one derived from the throwable below.
            searchErrorViewStateMapper.mapErrorView(
                paddingValues = paddingValues,
                viewState = semanticSearchErrorViewStateMapper.mapEmptyResultViewState(),
                sendAction = sendAction,
            ).invoke()
        }

        is State.Error -> {
            searchErrorViewStateMapper.mapErrorView(
                paddingValues = paddingValues,
                viewState = semanticSearchErrorViewStateMapper.mapErrorViewState(searchResults.throwable),
                sendAction = sendAction,
            ).invoke()
        }

        is State.Success -> {
            // successOrNull can yield null. The safe call in the grid then adds no items, leaving
            // an empty grid instead of a crash.
            val viewStates = searchResults.successOrNull
            val handler = rememberFavoriteSnackbarHandler(FinnSnackbarHostState())
            // Composables below this point that read LocalFavoriteSnackbarHandler get this handler
            // rather than any outer one.
            CompositionLocalProvider(LocalFavoriteSnackbarHandler provides handler) {
                // Read here in composable scope, because the item click callback below is a plain
                // lambda and cannot read a CompositionLocal itself.
                val context = LocalContext.current
                // The outer modifier adds spacing on the start, end and bottom, while
                // contentPadding carries the Scaffold insets. The top gap therefore comes only
                // from the top bar inset.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(gridSize),
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2,
                    ),
                    state = listState,
                    contentPadding = paddingValues,
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                ) {
                    // Items are emitted in list order. Results, related searches and feedback
                    // sections can be interleaved in any sequence the list gives.
                    viewStates?.forEach { viewState ->
                        when (viewState) {
                            is SemanticSearchResultItemViewState -> {
                                // Each result fills one cell, so with gridSize 2 two results share
                                // a row. Items are keyed by adId, and a lazy grid rejects
                                // duplicate keys, so the same adId must not appear twice in one
                                // list.
                                item(
                                    span = { GridItemSpan(1) },
                                    key = viewState.itemViewState.adId,
                                ) {
                                    semanticSearchResultViewMapper.createSearchResultItem(
                                        recommerceSearchResultItemViewState = viewState.itemViewState,
                                        onClickResultItem = { adId ->
                                            try {
                                                // Tracking is sent only when the item has a rank. An
                                                // item without a rank still opens, but no click
                                                // event is recorded.
                                                viewState.itemViewState.rank?.let { rank ->
                                                    sendTracking(
                                                        ClickItemViewTracking(
                                                            adId = adId,
                                                            rank = rank.toInt(),
                                                        ),
                                                    )
                                                }
                                                // adId is parsed as a Long, for example "12345"
                                                // gives 12345. The try also wraps the rank
                                                // conversion above, so a NumberFormatException from
                                                // either conversion is logged and openItem is not
                                                // reached.
                                                openItem(context, adId.toLong())
                                            } catch (e: NumberFormatException) {
                                                NmpLog.e(
                                                    "SemanticSearchScreen",
                                                    "Unable to convert to long. Failed to open item with adId: $adId",
                                                )
                                            }
                                        },
                                        sendTracking = sendTracking,
                                    ).invoke()
                                }
                            }

                            is RelatedSearchesSectionViewState -> {
                                // maxLineSpan makes the section fill a whole row, whatever
                                // gridSize is. It is keyed by the section's id so it keeps its
                                // identity when the items around it change.
                                item(span = { GridItemSpan(maxLineSpan) }, key = viewState.relatedSearchesViewState.id) {
                                    // The same stable wrapper pattern as in the top bar, rebuilt
                                    // only when sendAction changes.
                                    val onSearch = remember(sendAction) {
                                        fun(action: SemanticSearchAction) {
                                            sendAction(action)
                                        }
                                    }
                                    semanticSearchResultViewMapper.createRelatedSearchWithTextView(
                                        viewState.relatedSearchesViewState,
                                        onSearch,
                                        sendTracking,
                                    ).invoke()
                                }
                            }

                            is SemanticSearchFeedbackSectionViewState -> {
                                // No key is given, so this section is identified by its position.
                                // It takes a full row like the related searches section.
                                item(span = { GridItemSpan(maxLineSpan) }) {
                                    semanticSearchResultViewMapper.createFeedbackSection(sendTracking).invoke()
                                }
                            }
                        }
                    }
                }
            }
        }

        else -> {}
    }
}
