/*
 * Shows a modal bottom sheet explaining how semantic search works, with a title row holding a
 * close button above a scrollable column of two explanatory sections. Both sections are built by
 * the mapper, which receives the caller's close and action callbacks. Every close path first
 * launches the sheet's hide in the given scope and only then sets the caller's visibility flag to
 * false. The top-level closeBottomSheet applies that same hide-then-clear order to any sheet state
 * and flag.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFurtherInfoViewState
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.fenrivex.dna.R as DnaR

/**
 * The caller owns showFurtherInformation, and this composable only ever sets it to false. The
 * closeBottomSheet and sendAction lambdas are not used here directly; they are passed unchanged
 * into both sections.
 */
@Composable
fun SemanticSearchFurtherInformationBottomSheet(
    semanticSearchResultViewMapper: SemanticSearchResultViewMapper,
    bottomSheetState: SheetState,
    showFurtherInformation: MutableState<Boolean>,
    scope: CoroutineScope,
    closeBottomSheet: () -> Unit,
    sendAction: (SemanticSearchAction) -> Unit,
) {
    // Swipe-down and outside taps land here. The flag is cleared in invokeOnCompletion, so it
    // flips only after the hide job ends, and it still flips if that job is cancelled.
    ModalBottomSheet(
        onDismissRequest = {
            scope
                .launch { bottomSheetState.hide() }
                .invokeOnCompletion { showFurtherInformation.value = false }
        },
        sheetState = bottomSheetState,
        containerColor = WarpTheme.colors.background.default,
    ) {
        Column(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space8),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            // The title's weight(1f) takes all remaining width, which pushes the close button to
            // the end of the row.
            Row(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WarpText(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.recommerce_semantic_search_how_it_works_title),
                    style = WarpTextStyle.Title3,
                )
                // This repeats the dismiss sequence above, so the button and a swipe leave the
                // sheet and flag in the same state.
                IconButton(
                    onClick = {
                        scope
                            .launch { bottomSheetState.hide() }
                            .invokeOnCompletion { showFurtherInformation.value = false }
                    },
                    content = {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    },
                )
            }
            // Only this inner column scrolls, so the title row and close button stay in place
            // while the sections move.
            Column(
                modifier =
                    Modifier
                        .padding(horizontal = WarpTheme.dimensions.space2)
                        .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space4),
            ) {
                // createFurtherInfoSection returns a composable function that the trailing ()
                // calls at once. The state takes the title, a description from the DnaR resources,
                // the shared tip header, the tip and the suggested tip.
                semanticSearchResultViewMapper.createFurtherInfoSection(
                    SemanticSearchFurtherInfoViewState(
                        R.string.recommerce_semantic_search_how_it_works_section_one_title,
                        DnaR.string.branded_recommerce_semantic_search_how_it_works_section_one_description,
                        R.string.recommerce_semantic_search_how_it_works_section_tip_header,
                        R.string.recommerce_semantic_search_how_it_works_section_one_tip,
                        R.string.recommerce_semantic_search_how_it_works_section_one_suggested_tip,
                    ),
                    closeBottomSheet,
                    sendAction,
                )()

                // Same shape as the first section, reusing the same tip header string with
                // section-two texts.
                semanticSearchResultViewMapper.createFurtherInfoSection(
                    SemanticSearchFurtherInfoViewState(
                        R.string.recommerce_semantic_search_how_it_works_section_two_title,
                        DnaR.string.branded_recommerce_semantic_search_how_it_works_section_two_description,
                        R.string.recommerce_semantic_search_how_it_works_section_tip_header,
                        R.string.recommerce_semantic_search_how_it_works_section_two_tip,
                        R.string.recommerce_semantic_search_how_it_works_section_two_suggested_tip,
                    ),
                    closeBottomSheet,
                    sendAction,
                )()
            }
        }
    }
}

/**
 * Standalone form of the hide-then-clear sequence for callers holding their own sheet state and
 * flag, such as one named showBottomSheet.
 */
fun closeBottomSheet(
    bottomSheetState: SheetState,
    showBottomSheet: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    scope
        .launch { bottomSheetState.hide() }
        .invokeOnCompletion { showBottomSheet.value = false }
}
