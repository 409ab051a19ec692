/*
 * Shows semantic search results in a Compose screen inside a Fragment, with state kept in a view
 * model scoped to the navigation graph. The composition collects the view model's flows for
 * related search text, results and hit count. It also watches the grid's scroll position so the
 * view model can work out an animated top bar state, and that state sets the window status bar
 * colour. The lifecycle callbacks set the status bar as well: onPause resets it to the default
 * colour, and onResume puts the full colour back when the top bar is in its full state.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchScreen
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchErrorViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.IndexHolder
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.OffsetHolder
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SemanticSearchFragment : Fragment(), KoinComponent {
    /**
     * Scoped to the semantic_search_graph navigation graph, so destinations in that graph share
     * one instance, including its gridState. That instance outlives this fragment's view.
     */
    val viewModel: SemanticSearchViewModel by koinNavGraphViewModel(R.id.semantic_search_graph)
    val semanticSearchResultViewMapper: SemanticSearchResultViewMapper by inject()
    val semanticSearchErrorViewMapper: SemanticSearchErrorViewMapper by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                // Both holders start from the view model's current grid position, not zero. If the
                // view is recreated at index 12 with offset 40, the first emission (12, 40) is
                // compared against (12, 40) rather than against (0, 0).
                val previousIndex = remember { mutableIntStateOf(viewModel.gridState.firstVisibleItemIndex) }
                val previousOffset = remember { mutableIntStateOf(viewModel.gridState.firstVisibleItemScrollOffset) }
                val relatedSearchText by viewModel.relatedSearchText.collectAsStateWithLifecycle()
                val searchResults = viewModel.searchResults.collectAsStateWithLifecycle()
                val totalHits by viewModel.totalHits.collectAsStateWithLifecycle()
                NMPTheme {
                    // Recompute the top bar state whenever the grid scroll position changes
                    LaunchedEffect(Unit) {
                        // Emits a new (index, offset) pair whenever either value changes.
                        // distinctUntilChanged drops repeats of the same pair.
                        snapshotFlow {
                            viewModel.gridState.firstVisibleItemIndex to viewModel.gridState.firstVisibleItemScrollOffset
                        }
                            .distinctUntilChanged()
                            .collect { (newIndex, newOffset) ->
                                viewModel.calculateAnimatedTopBarState(
                                    IndexHolder(newIndex, previousIndex.intValue),
                                    OffsetHolder(newOffset, previousOffset.intValue),
                                )
                                // The previous values are updated only after the calculation, so
                                // each call gets both the old and the new position. For example,
                                // scrolling from index 3 to index 4 passes IndexHolder(4, 3).
                                // Updating them first would pass two equal values.
                                previousIndex.intValue = newIndex
                                previousOffset.intValue = newOffset
                            }
                    }
                    StatusBarTintLaunchedEffect(viewModel.animatedTopBarState)
                    SemanticSearchScreen(
                        listState = viewModel.gridState,
                        gridSize = viewModel.gridSize,
                        searchResults = searchResults.value,
                        animatedTopBarState = viewModel.animatedTopBarState,
                        searchTerm = relatedSearchText,
                        numberOfHits = totalHits,
                        sendTracking = viewModel::sendTracking,
                        sendAction = viewModel::sendAction,
                        semanticSearchResultViewMapper = semanticSearchResultViewMapper,
                        semanticSearchErrorViewStateMapper = viewModel.semanticSearchErrorViewStateMapper,
                        searchErrorViewStateMapper = semanticSearchErrorViewMapper,
                    )
                }
            }

            // Checked each time the view is created, after the content has been set.
            if (viewModel.autoShowSearchInput()) {
                openSemanticSearchInput(context)
            }
        }

    @Composable
    fun StatusBarTintLaunchedEffect(state: AnimatedTopBarState) {
        // Both theme colours are turned into ARGB ints during composition, so the effect's
        // coroutine only assigns plain ints.
        val backgroundColorFull = WarpTheme.colors.background.infoSubtle.toArgb()
        val backgroundColorDefault = WarpTheme.colors.background.default.toArgb()
        val window = requireActivity().window

        // Keyed on state, so the effect runs again only when the top bar state changes. FULL gets
        // the infoSubtle background, and every other state gets the default background.
        LaunchedEffect(state) {
            if (state == AnimatedTopBarState.FULL) {
                window.statusBarColor = backgroundColorFull
            } else {
                window.statusBarColor = backgroundColorDefault
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restore the full top bar status bar colour when the screen becomes visible again
        if (viewModel.animatedTopBarState == AnimatedTopBarState.FULL) {
            // No composition is involved here, so the colour comes from a colour resource rather
            // than from the theme.
            requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.status_bar_top_bar_full)
        }
    }

    override fun onPause() {
        super.onPause()
        // Applied in every state, so the window shows the default status bar colour while the
        // fragment is paused.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.status_bar_default)
    }
}
