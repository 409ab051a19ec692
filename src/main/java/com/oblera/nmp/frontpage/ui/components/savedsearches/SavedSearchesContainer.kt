/*
 * Renders the front page's saved-searches section from a SavedSearchesViewState. A hidden state
 * draws nothing; other states draw a header row with a view-all button, then either a retry alert
 * or the list of items. The composables hold no state of their own. Every user interaction goes up
 * as a UiEvent through the single onUiEvent callback, and the caller must supply a new view state
 * for the section to change. A sample success state feeds a preview that renders the section
 * across phone and tablet sizes, light and dark modes, and two font scales.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.components.WarpIcon
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.savedsearches.SavedSearchItem
import com.oblera.nmp.frontpage.ui.FrontPageAction
import com.oblera.nmp.frontpage.ui.FrontPageNavigation
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.FrontPageRetryAlert
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.dna.R as FinnR

/**
 * Sample success state with six items: the first two have the last argument set to true, the other
 * four false, and every third argument is null.
 */
val previewState = SavedSearchesViewState.SuccessViewState(
    listOf(
        SavedSearchItem("test1", "Biler til salgs", null, true),
        SavedSearchItem("test2", "Bolig til salgs", null, true),
        SavedSearchItem("test3", "Båter til salgs", null, false),
        SavedSearchItem("test4", "house til salgs", null, false),
        SavedSearchItem("test5", "computer til salgs", null, false),
        SavedSearchItem("test6", "katter til salgs", null, false)
    )
)

/**
 * The given modifier is applied to the outer column before its own width, background and bottom
 * padding. noTopPadding is passed through unchanged to the header.
 */
@Composable
fun SavedSearchesContainer(
    modifier: Modifier = Modifier,
    savedSearchesViewState: SavedSearchesViewState,
    onUiEvent: (UiEvent) -> Unit,
    noTopPadding: Boolean = false,
) {
    // Returning here means a hidden state emits no layout at all, not even the background or
    // header. So HiddenState never reaches the when below.
    if (savedSearchesViewState is SavedSearchesViewState.HiddenState) return
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = WarpTheme.colors.background.default)
            .padding(bottom = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        horizontalAlignment = Alignment.Start
    ) {
        // The header is drawn for both the error and the success states, always above the content.
        SavedSearchesHeader(onUiEvent = onUiEvent, noTopPadding = noTopPadding)

        when (savedSearchesViewState) {
            is SavedSearchesViewState.ErrorViewState -> {
                // Retry sends only a FetchSavedSearches action. The alert stays on screen until
                // the caller passes a different view state.
                FrontPageRetryAlert(
                    modifier = Modifier.padding(WarpTheme.dimensions.space1),
                    type = WarpAlertType.Warning,
                    title = stringResource(id = FinnR.string.generic_error),
                    message = stringResource(id = R.string.frontpage_saved_search_error),
                    buttonLabel = stringResource(id = FinnR.string.try_again),
                    onButtonClick = {
                        onUiEvent(UiEvent(action = FrontPageAction.FetchSavedSearches))
                    }
                )
            }

            SavedSearchesViewState.HiddenState -> Unit
            is SavedSearchesViewState.SuccessViewState -> {
                // The item list and the same callback are handed on as they are.
                SavedSearchesContent(savedSearchesViewState.savedSearchesItems, onUiEvent)
            }
        }
    }
}

@Composable
fun SavedSearchesHeader(
    onUiEvent: (UiEvent) -> Unit,
    noTopPadding: Boolean = false,
) {
    // When noTopPadding is true the row gets no start inset. Otherwise it is inset at the start by
    // space1. No top padding is applied in either case.
    val headerPadding = if (noTopPadding) 0.dp else WarpTheme.dimensions.space1
    Row(
        modifier = Modifier
            .padding(start = headerPadding)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title take all width the button leaves, which keeps the button at
        // the row's end even with long text or large fonts. The heading semantics marks the title
        // as a heading for accessibility services.
        WarpText(
            text = stringResource(id = R.string.frontpage_saved_searches_title),
            modifier = Modifier
                .weight(1f)
                .semantics { heading() },
            style = WarpTextStyle.Title3
        )
        // View-all sends navigation to the global saved-searches screen and a tracking value
        // together in one UiEvent, with no action.
        WarpButton(
            text = stringResource(id = R.string.frontpage_collection_view_all),
            style = WarpButtonStyle.Quiet,
            onClick = {
                onUiEvent(
                    UiEvent(
                        navigation = FrontPageNavigation.NavigateToScreen(GlobalScreens.SavedSearches),
                        tracking = FrontPageTracking.ShowAllSavedSearches
                    )
                )
            },
            // The button's leading slot holds the arrow.
            icon = { WarpIcon(icon = WarpIconResources.chevronRight) },
        )
    }
}

/**
 * Eight previews in total: four on a Pixel 4 and four on a 1280x800dp tablet at 240 dpi. Each
 * device covers light and dark mode at font scales 1.0 and 2.0.
 */
@Composable
@Preview(uiMode = UI_MODE_NIGHT_NO, name = "Font size 1, bright mode", fontScale = 1.0f, showBackground = false, group = "Mobile", device = "id:pixel_4", showSystemUi = true)
@Preview(uiMode = UI_MODE_NIGHT_YES, name = "Font size 1, dark mode", fontScale = 1.0f, showBackground = false, group = "Mobile", device = "id:pixel_4", showSystemUi = true)
@Preview(uiMode = UI_MODE_NIGHT_NO, name = "Font size 2, bright mode", fontScale = 2.0f, showBackground = false, group = "Mobile", device = "id:pixel_4", showSystemUi = true)
@Preview(uiMode = UI_MODE_NIGHT_YES, name = "Font size 2, dark mode", fontScale = 2.0f, showBackground = false, group = "Mobile", device = "id:pixel_4", showSystemUi = true)
@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    name = "Font size 1, bright mode",
    group = "Tablet",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 1.0f
)
@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    name = "Font size 1, dark mode",
    group = "Tablet",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    fontScale = 1.0f
)
@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    name = "Font size 2, bright mode",
    group = "Tablet",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_NO,
    fontScale = 2.0f
)
@Preview(
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    name = "Font size 2, dark mode",
    group = "Tablet",
    showSystemUi = true,
    uiMode = UI_MODE_NIGHT_YES,
    fontScale = 2.0f
)
fun PreviewSavedSearchesContainer() {
    NMPTheme {
        // Uses the shared six-item success state with a no-op callback, so the retry and view-all
        // buttons do nothing in the preview.
        SavedSearchesContainer(
            savedSearchesViewState = previewState,
            onUiEvent = { }
        )
    }
}
