/*
 * Builds the collapsible header above semantic search results, in a portrait and a landscape
 * variant that share the same sections. Each section reads one AnimatedTopBarState value and
 * decides through AnimatedVisibility whether it shows: the app bar in FULL and HALF, the title
 * only in FULL, the hits-and-filters row in FULL and HALF, and the further-information block only
 * in FULL with at least one hit, while the search field is always composed. The caller owns
 * showFurtherInformation, a MutableState passed down to the app bar actions and set to true by the
 * further-info link, and receives SemanticSearchAction events through onClickAction. Hit counts
 * are turned into labels by getHitsText, and the preview functions render FULL, HALF and MINIMAL
 * at several font scales in light and dark mode.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AssistChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SetSearchText
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearchInput
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.AnimatedTopBarState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.util.pluralResource

/**
 * Landscape variant of the header. It differs from SemanticSearchResultTopBar only in placing the
 * app bar and the title section in one Box, so they overlap instead of stacking. The
 * showFilterButton default is computed from selectedFilters at the call, so passing
 * selectedFilters = listOf("A") without showFilterButton shows the filter button, and passing an
 * empty list hides it.
 */
@Composable
fun SemanticSearchResultTopBarLandscape(
    showFurtherInformation: MutableState<Boolean>,
    animatedTopBarState: AnimatedTopBarState,
    searchTerm: String = "",
    selectedFilters: List<String> = emptyList(),
    showFilterButton: Boolean = selectedFilters.isNotEmpty(),
    hits: Int = 0,
    onClickAction: (SemanticSearchAction) -> Unit = {},
) {
    // In FULL the background fades from infoSubtle at the top to the default colour. Every other
    // state builds a gradient from two identical default colours, which paints a flat background.
    // Keeping a Brush in both branches lets one background(brush) modifier serve all states; this
    // block is repeated in the portrait variant, so a change here needs the same change there.
    val gradient =
        when (animatedTopBarState) {
            AnimatedTopBarState.FULL ->
                Brush.verticalGradient(
                    listOf(WarpTheme.colors.background.infoSubtle, WarpTheme.colors.background.default),
                )
            else ->
                Brush.verticalGradient(
                    listOf(WarpTheme.colors.background.default, WarpTheme.colors.background.default),
                )
        }
    // wrapContentHeight lets the column follow the animated children, so the header grows and
    // shrinks as sections expand or collapse.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(brush = gradient)
            .wrapContentHeight(),
    ) {
        // Both children align to the top start corner, and the title is drawn after the app bar,
        // so in FULL it is painted over the app bar's area instead of being pushed below it.
        Box(contentAlignment = Alignment.TopStart) {
            AnimatedTopBar(animatedTopBarState, showFurtherInformation)
            AnimatedTitleSection(animatedTopBarState)
        }
        // TopBarContent has no layout container of its own, so its three sections are placed
        // directly into this Column below the Box.
        TopBarContent(
            searchTerm,
            showFilterButton,
            onClickAction,
            animatedTopBarState,
            hits,
            selectedFilters,
            showFurtherInformation,
        )
    }
}

/**
 * Portrait variant of the header. The app bar, the title section and the content sections are
 * stacked in one Column, so each section that collapses moves the ones below it up. The parameter
 * defaults behave as in the landscape variant.
 */
@Composable
fun SemanticSearchResultTopBar(
    showFurtherInformation: MutableState<Boolean>,
    animatedTopBarState: AnimatedTopBarState,
    searchTerm: String = "",
    selectedFilters: List<String> = emptyList(),
    showFilterButton: Boolean = selectedFilters.isNotEmpty(),
    hits: Int = 0,
    onClickAction: (SemanticSearchAction) -> Unit = {},
) {
    // Same state-dependent gradient as the landscape variant: infoSubtle to default in FULL, flat
    // default colour in any other state.
    val gradient =
        when (animatedTopBarState) {
            AnimatedTopBarState.FULL ->
                Brush.verticalGradient(
                    listOf(WarpTheme.colors.background.infoSubtle, WarpTheme.colors.background.default),
                )
            else ->
                Brush.verticalGradient(
                    listOf(WarpTheme.colors.background.default, WarpTheme.colors.background.default),
                )
        }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(brush = gradient)
            .wrapContentHeight(),
    ) {
        // Order sets the vertical layout: app bar first, then the title (FULL only), then search,
        // hits and filters, and further information.
        AnimatedTopBar(animatedTopBarState, showFurtherInformation)
        AnimatedTitleSection(animatedTopBarState)
        TopBarContent(
            searchTerm,
            showFilterButton,
            onClickAction,
            animatedTopBarState,
            hits,
            selectedFilters,
            showFurtherInformation,
        )
    }
}

/**
 * Shows the app bar in FULL or HALF and hides it in MINIMAL or any other state. Fading combined
 * with vertical expand and shrink makes the sections below slide as the bar's height animates. The
 * context is read once from LocalContext and handed to NavigationIconContent, whose returned
 * composable lambda is invoked right away. The actions slot calls the lambda returned by
 * TopBarRowContent with the slot's receiver.
 */
@Composable
fun AnimatedTopBar(animatedTopBarState: AnimatedTopBarState, showFurtherInformation: MutableState<Boolean>) {
    val context = LocalContext.current
    AnimatedVisibility(
        visible = animatedTopBarState == AnimatedTopBarState.FULL || animatedTopBarState == AnimatedTopBarState.HALF,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        // The title is empty and the container colour is the transparent theme colour, so the
        // parent column's gradient shows through behind the navigation icon and actions. The test
        // tag is the handle UI tests use to find the bar.
        WarpTopAppBar(
            title = "",
            modifier = Modifier.testTag("topNavigationBar"),
            navigationIcon = { NavigationIconContent(context)() },
            actions = { TopBarRowContent(animatedTopBarState, showFurtherInformation)(this) },
            topBarColors = TopAppBarDefaults.topAppBarColors(
                containerColor = WarpTheme.colors.background.transparent0,
                navigationIconContentColor = WarpTheme.colors.icon.default,
                titleContentColor = WarpTheme.colors.text.default,
                actionIconContentColor = WarpTheme.colors.icon.default,
            ),
        )
    }
}

/**
 * Search field row plus an optional filter button. It is composed in every AnimatedTopBarState.
 * The field only displays the term: tapping anywhere on it calls openSemanticSearchInput with the
 * current context, and the field gets the remaining width after the filter button through
 * weight(1f).
 */
@Composable
fun SearchAndFilter(searchTerm: String, showFilterButton: Boolean, onClickAction: (SemanticSearchAction) -> Unit) {
    val context = LocalContext.current
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .testTag("searchAndFilterSection")
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(WarpTheme.dimensions.space2),
    ) {
        // height(IntrinsicSize.Max) sizes the bordered box from its content's intrinsic height.
        // The clickable comes after background and border, so the whole bordered area is the touch
        // target.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .weight(1f)
                .height(IntrinsicSize.Max)
                .background(WarpTheme.colors.background.default)
                .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium)
                .clickable {
                    openSemanticSearchInput(context)
                },
        ) {
            // With no search term there is no clear button at the end, so space15 of end padding
            // takes its place. With a term the clear IconButton fills that end, so the padding is
            // 0.dp.
            val paddingEnd = if (searchTerm.isEmpty()) WarpTheme.dimensions.space15 else 0.dp
            // minimumInteractiveComponentSize gives the inner row at least the minimum touch size
            // even when the icon and one line of text are smaller.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .weight(1f)
                    .minimumInteractiveComponentSize()
                    .padding(start = WarpTheme.dimensions.space2, end = paddingEnd),
            ) {
                WarpIcon(
                    icon = WarpIconResources.search,
                    size = WarpTheme.dimensions.icon.small,
                )
                // An empty term falls back to the placeholder string in the disabled text colour.
                // A non-empty term uses the default colour. maxLines = 1 and weight(1f) keep a
                // long term to one line in the space left before the clear button.
                WarpText(
                    text = searchTerm.ifEmpty {
                        stringResource(R.string.recommerce_semantic_search_placeholder)
                    },
                    style = WarpTextStyle.Body,
                    color = if (searchTerm.isEmpty()) WarpTheme.colors.text.disabled else WarpTheme.colors.text.default,
                    maxLines = 1,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = WarpTheme.dimensions.space1),
                )
                // The clear button appears only while there is a term. Its click first sends
                // SetSearchText("") through onClickAction and then opens the search input, so the
                // text is cleared before the input opens. The IconButton handles its own tap,
                // apart from the surrounding clickable row.
                if (searchTerm.isNotEmpty()) {
                    IconButton(
                        onClick = {
                            onClickAction(SetSearchText(""))
                            openSemanticSearchInput(context)
                        },
                        modifier = Modifier
                            .testTag("clearSearchButton"),
                    ) {
                        WarpIcon(
                            icon = WarpIconResources.close,
                            modifier = Modifier.size(
                                width = WarpTheme.dimensions.icon.small,
                                height = WarpTheme.dimensions.icon.small,
                            ),
                        )
                    }
                }
            }
        }
        // The filter button is icon-only: its text is empty and its size is a square of space6. It
        // is composed only when showFilterButton is true.
        if (showFilterButton) {
            WarpButton(
                text = "",
                modifier = Modifier
                    .testTag("filterButton")
                    .padding(start = WarpTheme.dimensions.space1)
                    .size(WarpTheme.dimensions.space6),
                style = WarpButtonStyle.Secondary,
                onClick = {},
                icon = {
                    WarpIcon(
                        icon = WarpIconResources.filter,
                        size = WarpTheme.dimensions.icon.small,
                    )
                },
            )
        }
    }
}

/**
 * Shown only when the state is FULL and hits is above zero. For example, FULL with hits = 0 hides
 * it, and HALF with hits = 123 also hides it, because in HALF the hit count moves to the
 * hits-and-filters row.
 */
@Composable
fun AnimatedFurtherInformationSection(showFurtherInformation: MutableState<Boolean>, animatedTopBarState: AnimatedTopBarState, hits: Int) {
    AnimatedVisibility(
        visible = (animatedTopBarState == AnimatedTopBarState.FULL) && (hits > 0),
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .testTag("furtherInformationSection")
                .padding(horizontal = WarpTheme.dimensions.space2),
        ) {
            WarpText(
                stringResource(R.string.recommerce_semantic_search_results_info_title),
                style = WarpTextStyle.Title4,
                modifier = Modifier
                    .wrapContentHeight(),
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth(),
            ) {
                // The hits label has weight 1 and the link row has weight 2, so the label gets one
                // third of the row width and the link gets two thirds.
                WarpText(
                    text = getHitsText(hits),
                    style = WarpTextStyle.Detail,
                    modifier = Modifier
                        .padding(end = WarpTheme.dimensions.space1)
                        .weight(1f),
                )
                // Tapping the link row sets showFurtherInformation to true; nothing in this
                // document sets it back to false, so resetting it is left to whoever owns the
                // state. The padding is applied after clickable, so the vertical padding counts as
                // part of the touch area.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .weight(2f)
                        .clickable {
                            showFurtherInformation.value = true
                        }
                        .padding(vertical = WarpTheme.dimensions.space2),
                ) {
                    // Right-aligned text inside a full-width, weighted slot puts the link text
                    // directly next to the trailing info icon.
                    WarpText(
                        text = stringResource(R.string.recommerce_semantic_search_results_further_info),
                        color = WarpTheme.colors.text.link,
                        style = WarpTextStyle.Detail,
                        textAlign = TextAlign.Right,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(end = WarpTheme.dimensions.space1),
                    )
                    WarpIcon(
                        icon = WarpIconResources.info,
                        tint = WarpTheme.colors.text.link,
                        size = WarpTheme.dimensions.icon.small,
                    )
                }
            }
        }
    }
}

/**
 * Composable because it reads string and plural resources from the current composition. Any count
 * of 100 or more gives the same fixed label, so 123 and 455 read alike. Below 100 the plural
 * resource is picked by hits, and hits is also the format argument; hits = 5 gives the plural form
 * for 5 with 5 filled in.
 */
@Composable
fun getHitsText(hits: Int): String =
    if (hits >= 100) {
        stringResource(R.string.recommerce_semantic_search_results_hits_over_100)
    } else {
        pluralResource(R.plurals.recommerce_semantic_search_results_hits, hits, hits)
    }

/**
 * Visible in FULL and HALF. In HALF the row shows the hit count, a divider and the filter chips.
 * In FULL it shows only the chips, because FULL shows the count in the further-information section
 * instead.
 */
@Composable
fun AnimatedHitsAndSelectedFilters(animatedTopBarState: AnimatedTopBarState, hits: Int, selectedFilters: List<String>) {
    AnimatedVisibility(
        visible = (animatedTopBarState == AnimatedTopBarState.FULL) || (animatedTopBarState == AnimatedTopBarState.HALF),
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        // Bottom padding is left out only in FULL with no filters. In that case the row has no
        // children, since there is no hits text in FULL and there are no chips, so it adds no
        // visible height. FULL with ["Filter 1"] gets start and bottom padding, and HALF with no
        // filters still gets the bottom padding under its hits text.
        val padding =
            if ((animatedTopBarState == AnimatedTopBarState.FULL) && selectedFilters.isEmpty()) {
                Modifier.padding(start = WarpTheme.dimensions.space2)
            } else {
                Modifier.padding(start = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space2)
            }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .testTag("hitsAndFiltersSection")
                .fillMaxWidth()
                .then(padding),
        ) {
            // The hits label in this row is limited to HALF, so the count never appears twice in
            // FULL.
            if (animatedTopBarState == AnimatedTopBarState.HALF) {
                WarpText(
                    text = getHitsText(hits),
                    style = WarpTextStyle.Detail,
                    modifier = Modifier.testTag("hitsText"),
                )
                // The divider is drawn only when chips follow it; with no filters the hits text
                // stands alone.
                if (selectedFilters.isNotEmpty()) {
                    VerticalDivider(
                        modifier = Modifier
                            .testTag("hitsFiltersDivider")
                            .height(WarpTheme.dimensions.space3)
                            .padding(horizontal = WarpTheme.dimensions.space1)
                            .width(WarpTheme.dimensions.borderWidth1),
                        color = WarpTheme.colors.border.default,
                    )
                }
            }
            if (selectedFilters.isNotEmpty()) {
                // LazyRow scrolls horizontally when the chips are wider than the row, with 4.dp
                // between chips.
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier.testTag("selectedFilters"),
                ) {
                    // Items are added without a key, so each chip is identified by its position in
                    // selectedFilters.
                    items(selectedFilters) { filterValue ->
                        AssistChip(
                            onClick = {},
                            label = { WarpText(filterValue) },
                            shape = MaterialTheme.shapes.small,
                            trailingIcon = {
                                IconButton(
                                    onClick = {},
                                ) {
                                    WarpIcon(
                                        icon = WarpIconResources.close,
                                        modifier = Modifier.size(
                                            width = WarpTheme.dimensions.icon.xSmall,
                                            height = WarpTheme.dimensions.icon.xSmall,
                                        ),
                                    )
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shown only in FULL: a detail-style line and a body-style line from static string resources,
 * padded by space2 on both sides.
 */
@Composable
fun AnimatedTitleSection(animatedTopBarState: AnimatedTopBarState) {
    AnimatedVisibility(
        visible = animatedTopBarState == AnimatedTopBarState.FULL,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.wrapContentHeight(),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2),
            ) {
                WarpText(
                    text = stringResource(R.string.recommerce_semantic_search_results_title),
                    style = WarpTextStyle.Detail,
                )
                WarpText(
                    text = stringResource(R.string.recommerce_semantic_search_results_detail_new),
                    style = WarpTextStyle.Body,
                )
            }
        }
    }
}

/**
 * Emits the search field, the hits-and-filters row and the further-information section with no
 * wrapper, so they land directly in the caller's layout and stack in this order inside both header
 * variants' Column.
 */
@Composable
fun TopBarContent(
    searchTerm: String,
    showFilterButton: Boolean,
    onClickAction: (SemanticSearchAction) -> Unit,
    animatedTopBarState: AnimatedTopBarState,
    hits: Int,
    selectedFilters: List<String>,
    showFurtherInformation: MutableState<Boolean>,
) {
    SearchAndFilter(searchTerm, showFilterButton, onClickAction)
    AnimatedHitsAndSelectedFilters(animatedTopBarState, hits, selectedFilters)
    AnimatedFurtherInformationSection(showFurtherInformation, animatedTopBarState, hits)
}

/**
 * Portrait FULL preview with two filters and 123 hits. It shows the title, the chips without hits
 * text, and the over-100 label in the further-information section. mutableStateOf is called
 * without remember, which the lint suppression permits; the state is recreated on every
 * recomposition, which a static preview does not need to keep.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchResultToolbarFull() {
    NMPTheme {
        SemanticSearchResultTopBar(
            searchTerm = "Navn på søk, lang tittel",
            selectedFilters = listOf("Filter 1", "Filter 2"),
            showFilterButton = false,
            hits = 123,
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.FULL,
        )
    }
}

/**
 * Portrait FULL preview with no filters and the filter button shown. The hits row is empty and has
 * only start padding, and 456 hits shows the over-100 label.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchResultNoFitlersToolbarFull() {
    NMPTheme {
        SemanticSearchResultTopBar(
            searchTerm = "Navn på søk, lang tittel",
            selectedFilters = emptyList(),
            showFilterButton = true,
            hits = 456,
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.FULL,
        )
    }
}

/**
 * Portrait HALF preview: app bar, search field, 455 hits as the over-100 label, a divider and two
 * chips. The title and the further-information section are hidden.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchResultToolbarScrollUp() {
    NMPTheme {
        SemanticSearchResultTopBar(
            searchTerm = "Navn på søk, lang tittel",
            selectedFilters = listOf("Filter 1", "Filter 2"),
            showFilterButton = false,
            hits = 455,
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.HALF,
        )
    }
}

/**
 * Portrait MINIMAL preview: only the search field and filter button remain, so the 5 hits are not
 * displayed anywhere.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchResultToolbarScrollDown() {
    NMPTheme {
        SemanticSearchResultTopBar(
            searchTerm = "Navn på søk, lang tittel",
            selectedFilters = emptyList(),
            showFilterButton = true,
            hits = 5,
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.MINIMAL,
        )
    }
}

/**
 * Landscape previews use a width of 640dp. This one is FULL with two chips and 123 hits, with the
 * title overlapping the app bar.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(widthDp = 640, fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 640, fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 640, fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchResultToolbarFullLandscape() {
    NMPTheme {
        SemanticSearchResultTopBarLandscape(
            searchTerm = "Navn på søk, lang tittel",
            selectedFilters = listOf("Filter 1", "Filter 2"),
            showFilterButton = false,
            hits = 123,
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.FULL,
        )
    }
}

/**
 * Landscape FULL preview with no filters, the filter button shown and 456 hits in the
 * further-information section.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(widthDp = 640, fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 640, fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 640, fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchResultNoFitlersToolbarFullLandscape() {
    NMPTheme {
        SemanticSearchResultTopBarLandscape(
            searchTerm = "Navn på søk, lang tittel",
            selectedFilters = emptyList(),
            showFilterButton = true,
            hits = 456,
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.FULL,
        )
    }
}

/**
 * Landscape HALF preview: the title is hidden, so only the app bar is in the Box, followed by
 * hits, a divider and chips.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(widthDp = 640, fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 640, fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 640, fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchResultToolbarScrollUpLandscape() {
    NMPTheme {
        SemanticSearchResultTopBarLandscape(
            searchTerm = "Navn på søk, lang tittel",
            selectedFilters = listOf("Filter 1", "Filter 2"),
            showFilterButton = false,
            hits = 455,
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.HALF,
        )
    }
}

/**
 * Landscape MINIMAL preview: the app bar, title, hits row and further information all collapse,
 * leaving the search field and filter button.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(widthDp = 640, fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 1F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 640, fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 1.5F, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(widthDp = 640, fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(widthDp = 640, fontScale = 2F, uiMode = Configuration.UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchResultToolbarScrollDownLandscape() {
    NMPTheme {
        SemanticSearchResultTopBarLandscape(
            searchTerm = "Navn på søk, lang tittel",
            selectedFilters = emptyList(),
            showFilterButton = true,
            hits = 5,
            showFurtherInformation = mutableStateOf(false),
            animatedTopBarState = AnimatedTopBarState.MINIMAL,
        )
    }
}
