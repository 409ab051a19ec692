/*
 * Fills a lazy staggered grid with a seller's shop items and the controls above them. It works
 * from a loading State. Error and Loading each add one full-width placeholder item. Success adds a
 * full-width header followed by either the items or an empty placeholder. The header holds a "see
 * all" link, the sort control and the display toggle, and it keeps only the sort sheet's open
 * flag. The chosen sort and display options come from the caller, and changes go back out through
 * callbacks, so the caller must pass the new values back in for the screen to update.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpRadioGroup
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import no.ralrizo.search.quest.Sort

/**
 * Adds grid items only, with no composable UI of its own. The when checks the State type, and each
 * branch adds what that State needs to the surrounding grid scope.
 */
fun LazyStaggeredGridScope.sellersItems(
    sortOptions: List<Sort>,
    selectedDisplayOption: DisplayOption,
    selectedSortOption: String?,
    clickGoToAllItems: () -> Unit,
    sortOptionSelected: (String) -> Unit,
    displayOptionChanged: () -> Unit,
    sellersItems: State<List<RecommerceShopItemModel>>
) {
    when (sellersItems) {
        is State.Error -> {
            // Error shows the same placeholder as a successful but empty list, so a failed load
            // and a shop with no items look the same to the user.
            item(span = StaggeredGridItemSpan.FullLine) {
                EmptyUserShopItems()
            }
        }

        is State.Loading -> {
            item(span = StaggeredGridItemSpan.FullLine) {
                Loading()
            }
        }
        is State.Success -> {
            // Here sellersItems is smart-cast to State.Success, which matches the narrower
            // parameter type of sellerItemSuccess.
            sellerItemSuccess(
                sortOptions = sortOptions,
                selectedDisplayOption = selectedDisplayOption,
                selectedSortOption = selectedSortOption,
                clickGoToAllItems = clickGoToAllItems,
                displayOptionChanged = displayOptionChanged,
                sortOptionSelected = sortOptionSelected,
                sellersItems = sellersItems
            )
        }
        // The shop page only sets Loading, Success and Error.
        else -> {}
    }
}

/**
 * SpaceBetween pushes the title to the start edge and the link label to the end edge of the
 * full-width row.
 */
@Composable
fun SeeAllItemsRow(
    clickGoToAllItems: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            stringResource(R.string.shop_profile_items_for_sale),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Start,
        )

        // Only the label text takes clicks, not the whole row, so the tap target is just the text.
        WarpText(
            stringResource(R.string.shop_profile_see_all_items),
            modifier = Modifier.clickable(onClick = clickGoToAllItems),
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.BodyStrong,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongMethod")
fun LazyStaggeredGridScope.sellerItemSuccess(
    sortOptions: List<Sort>,
    selectedDisplayOption: DisplayOption,
    selectedSortOption: String?,
    clickGoToAllItems: () -> Unit,
    displayOptionChanged: () -> Unit,
    sortOptionSelected: (String) -> Unit,
    sellersItems: State.Success<List<RecommerceShopItemModel>>,
) {
    // The header is a single full-line item that spans every column. Its sheet flag is remembered
    // inside this lazy item, so it lasts only while the item stays composed.
    item(span = StaggeredGridItemSpan.FullLine) {
        val showSortBottomSheet = remember { mutableStateOf(false) }
        val sheetState = rememberModalBottomSheetState()
        Column {
            Spacer(Modifier.height(WarpTheme.dimensions.space2))

            SeeAllItemsRow(
                clickGoToAllItems = clickGoToAllItems
            )

            Spacer(Modifier.height(WarpTheme.dimensions.space2))

            // Tapping sort only opens the local sheet, while tapping display goes straight to the
            // caller's callback.
            SortItemsRow(
                sortOption = selectedSortOption,
                displayOption = selectedDisplayOption,
                onSortClick = {
                    showSortBottomSheet.value = true
                },
                onDisplayClick = displayOptionChanged
            )
        }
        // The sheet is composed only while the flag is true. Any dismissal, such as a swipe or a
        // tap outside, clears the flag through onDismissRequest.
        if (showSortBottomSheet.value) {
            ModalBottomSheet(
                onDismissRequest = { showSortBottomSheet.value = false },
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                sheetState = sheetState,
                containerColor = WarpTheme.colors.background.default
            ) {
                SortBottomSheetContent(
                    sortOptions = sortOptions,
                    selectedSortOption = selectedSortOption,
                    onSortClicked = {
                        sortOptionSelected(it)
                        showSortBottomSheet.value = false
                    }
                )
            }
        }
    }

    // An empty successful list still keeps the header above, so sorting and display controls stay
    // visible beside the placeholder.
    if (sellersItems.data.isEmpty()) {
        item(span = StaggeredGridItemSpan.FullLine) { EmptyUserShopItems() }
    } else {
        // One grid item is added per element, and items are addressed by position because no key
        // is supplied. For example, 3 models give indices 0, 1 and 2.
        items(
            count = sellersItems.data.size,
        ) {
            val item = sellersItems.data[it]
            // The item view is chosen per element from the current display option, so changing the
            // option recomposes each visible item with the other view.
            when (selectedDisplayOption) {
                DisplayOption.Grid -> {
                    RecommerceShopListItemView(model = item)
                }

                DisplayOption.List -> {
                    RecommerceShopGridItemView(model = item)
                }
            }
        }
    }
}

@Composable
@Preview(name = "Sellers Items Preview", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(
    name = "Sellers Items Preview - Night Mode",
    showBackground = true,
    uiMode = UI_MODE_NIGHT_YES
)
/**
 * The two Preview annotations render this once in light mode and once in dark mode. Only the sort
 * row is shown, with fixed values and its default no-op callbacks.
 */
fun PreviewSellersItems() {
    NMPTheme {
        SortItemsRow(
            "Newest",
            DisplayOption.List
        )
    }
}

/**
 * The radio group is given only the description strings of the Sort list, in list order. The
 * selected option and the value sent to onSortClicked therefore work in that string form, not as
 * Sort objects.
 */
@Composable
fun SortBottomSheetContent(
    sortOptions: List<Sort>,
    selectedSortOption: String?,
    onSortClicked: (String) -> Unit
) {
    // verticalScroll lets a long option list scroll inside the sheet. The bottom padding keeps the
    // last option away from the sheet edge.
    Column(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .padding(bottom = WarpTheme.dimensions.space4)
            .verticalScroll(rememberScrollState())
    ) {
        WarpRadioGroup(
            optionsList = sortOptions.map { it.description },
            selectedOption = selectedSortOption,
            onOptionSelected = onSortClicked
        )
    }
}

/**
 * The default empty callbacks let previews build the row without any handlers.
 */
@Composable
fun SortItemsRow(
    sortOption: String?,
    displayOption: DisplayOption,
    onSortClick: () -> Unit = {},
    onDisplayClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null sortOption leaves out the sort control completely. The display toggle is then the
        // only child, and SpaceBetween places a single child at the start.
        sortOption?.let { sortOption ->
            Row(
                modifier = Modifier
                    .semantics(mergeDescendants = true) {
                        contentDescription = sortOption
                    }
                    .clickable(onClick = onSortClick),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WarpIcon(
                    modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
                    icon = WarpIconResources.sorting,
                )
                WarpText(
                    text = sortOption,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Body,
                )
            }
        }
        // The spoken description comes from the resultlist strings, which are separate from the
        // visible label that getText returns.
        val displayOptionContentDescription = when (displayOption) {
            DisplayOption.List -> stringResource(R.string.resultlist_display_list)
            DisplayOption.Grid -> stringResource(R.string.resultlist_display_grid)
        }

        Row(
            modifier = Modifier
                .semantics(mergeDescendants = true) {
                    contentDescription = displayOptionContentDescription
                }
                .clickable(onClick = onDisplayClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpIcon(
                modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
                icon = getIcon(displayOption),
            )
            WarpText(
                text = getText(displayOption),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Body,
            )
        }
    }
}

/**
 * Being a when expression, this must cover every DisplayOption, so adding a new option means
 * adding a branch here and in getText.
 */
@Composable
fun getIcon(option: DisplayOption): WarpIconResource = when (option) {
    DisplayOption.Grid -> WarpIconResources.grid
    DisplayOption.List -> WarpIconResources.listSort
}

/**
 * This is composable only because stringResource reads the current resources.
 */
@Composable
fun getText(option: DisplayOption): String = when (option) {
    DisplayOption.Grid -> stringResource(id = R.string.shop_profile_display_grid)
    DisplayOption.List -> stringResource(id = R.string.shop_profile_display_list)
}
