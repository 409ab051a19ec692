/*
 * Builds the shop profile screen in Compose. The screen composable reads the view model's page
 * state and shows an error view, a loading view or, on success, the full page with item and sort
 * states and view model callbacks passed down. The page view lays out a scaffold with a top bar
 * and one staggered grid. The grid's first two full-width rows are the header and the tabs,
 * followed by rows for whichever tab is open. The open tab and the list/grid toggle are local UI
 * state, while every click and tracking action goes to callers with the current Context. Preview
 * functions and sample models at the end feed the page view fixed data.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking.ObjectPosition
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursDayModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopUspModel
import com.oblera.nmp.recommerce.shopprofile.model.ShopProfileType
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.successOrNull
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.ralrizo.search.quest.Sort
import org.koin.androidx.compose.get

/**
 * Renders a loaded shop page. It holds no data of its own beyond the open tab and the layout
 * toggle, and passes each user action outward through the given lambdas, adding the composition's
 * Context where a callback takes one. The same grid column count applies to every row, but the
 * header, tabs and non-item tabs use full-line spans, so only the items section is affected by the
 * toggle.
 */
@Composable
fun RecommerceShopProfilePageView(
    model: RecommerceShopProfilePageModel,
    sellersItems: State<List<RecommerceShopItemModel>>,
    sortOptions: State<List<Sort>>,
    selectedSortOption: String?,
    clickPhoneNumber: (String, String, ObjectPosition, Context) -> Unit,
    clickLocation: (Pair<Double, Double>?, String?, String, ObjectPosition, Context) -> Unit,
    sortOptionSelected: (String, Context) -> Unit,
    clickGoToSellersSite: (url: String, objectId: String, objectPosition: ObjectPosition, context: Context) -> Unit,
    clickGoToAllItems: (Context) -> Unit,
    clickGoToCompanyRegistrationUrl: (url: String, context: Context) -> Unit,
    clickShare: (shareUrl: String, shareTitle: String, context: Context) -> Unit,
    trackTabChanged: (String, ShopProfileTab) -> Unit,
    trackClickSeeAllUSPs: (String) -> Unit,
    onBackPressed: (Context) -> Unit,
    wrapper: NmpLogWrapper? = get()
) {
    // Plain remember keeps the open tab only while this composable stays in composition, so a
    // configuration change reopens ITEMS. The layout toggle below uses rememberSaveable and
    // survives such a change.
    val openedShopTab = remember { mutableStateOf(ShopProfileTab.ITEMS) }
    val gridListToggle = rememberSaveable { mutableStateOf(DisplayOption.List) }
    // The toggle holding Grid gives one column, and List, the starting value, gives two. For
    // example, after one tap on the toggle from the initial List the grid shows one item per row.
    val numberOfColumns = if (gridListToggle.value == DisplayOption.Grid) 1 else 2
    // Captured once here so the lambdas built below for the items section can hand it to callbacks
    // that run later, outside composition.
    val context = LocalContext.current
    Scaffold(
        topBar = {
            ShopTopAppBar(
                model.profilePageDeeplinkUrl,
                model.shopName,
                clickShare,
                onBackPressed
            )
        },
        backgroundColor = WarpTheme.colors.background.default,
        content = { paddingValues ->
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(numberOfColumns),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                verticalItemSpacing = WarpTheme.dimensions.space2,
                modifier = Modifier
                    .background(WarpTheme.colors.background.default)
                    .fillMaxWidth()
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = paddingValues.calculateBottomPadding(),
                        top = 0.dp
                    ),
            ) {
                // Spans every column so the header keeps full width whatever the current column
                // count is.
                item(span = StaggeredGridItemSpan.FullLine) {
                    ShopProfileHeader(
                        wrapper = wrapper,
                        model = model,
                        clickPhoneNumber = clickPhoneNumber,
                        clickGoToSellersSite = clickGoToSellersSite,
                        clickLocation = clickLocation
                    )
                }

                item(span = StaggeredGridItemSpan.FullLine) {
                    ShopProfileTabs(openedShopTab, trackTabChanged, model)
                }

                // Only the open tab's rows are emitted into the grid, so switching tabs replaces
                // everything below the tab row rather than hiding it.
                when (openedShopTab.value) {
                    ShopProfileTab.ITEMS -> {
                        // Called on the grid scope, so it adds its own rows to this grid. Sort
                        // options that are not in a Success state, such as still loading or
                        // failed, are passed as an empty list.
                        this.sellersItems(
                            sortOptions.successOrNull ?: emptyList(),
                            gridListToggle.value,
                            selectedSortOption,
                            { clickGoToAllItems(context) },
                            { sortOptionSelected(it, context) },
                            {
                                // Flips between the two values on each tap. Because the column
                                // count is derived from this state, the whole grid recomposes with
                                // the new count.
                                gridListToggle.value =
                                    if (gridListToggle.value == DisplayOption.List) DisplayOption.Grid else DisplayOption.List
                            },
                            sellersItems
                        )
                    }

                    ShopProfileTab.PROFILE -> {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            ShopProfileDetails(
                                wrapper = wrapper,
                                model = model,
                                clickGoToCompanyRegistrationUrl = clickGoToCompanyRegistrationUrl,
                                trackClickSeeAllUSPs = trackClickSeeAllUSPs,
                            )
                        }
                    }

                    ShopProfileTab.CONTACT -> {
                        item(span = StaggeredGridItemSpan.FullLine) {
                            ShopContactDetails(
                                wrapper = wrapper,
                                model = model,
                                clickPhoneNumber = clickPhoneNumber,
                                clickGoToSellersSite = clickGoToSellersSite,
                                clickLocation = clickLocation
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Chooses what to show from the view model's page state. Item and sort states are only collected
 * once the page itself has loaded.
 */
@Composable
fun RecommerceShopProfilePageScreen(viewModel: RecommerceShopProfilePageViewModel) {
    // Collecting as state makes this composable recompose on each new page state, and the when
    // below re-selects the view each time.
    val state = viewModel.state.collectAsState().value
    when (state) {
        is State.Error -> ErrorStateView(
            message = getErrorDescriptionWithCode(
                LocalContext.current,
                state.throwable
            ),
            onButtonClick = viewModel::retryPageLoad
        )

        is State.Loading -> LoadingStateView()
        is State.Success -> {
            // These two flows are collected inside the Success branch, so they start being
            // observed only while the page data is shown and stop when the state leaves Success.
            val sellersItems = viewModel.sellerItemsState.collectAsState().value
            val sortOptions = viewModel.searchOptions.collectAsState().value
            // Read as a plain property, not collected, so a new value is only picked up when
            // something else triggers recomposition of this branch.
            val selectedSortOption = viewModel.selectedSortOption
            RecommerceShopProfilePageView(
                model = state.data,
                sellersItems = sellersItems,
                sortOptions = sortOptions,
                selectedSortOption = selectedSortOption,
                clickPhoneNumber = viewModel::clickPhoneNumber,
                clickLocation = viewModel::clickLocation,
                sortOptionSelected = { newSortOption, context ->
                    viewModel.onSortChanged(newSortOption, context)
                },
                clickGoToSellersSite = viewModel::clickGoToSellersSite,
                clickGoToAllItems = viewModel::clickGoToAllItems,
                clickGoToCompanyRegistrationUrl = viewModel::clickGoToCompanyRegistrationUrl,
                clickShare = viewModel::clickShareShop,
                trackTabChanged = viewModel::trackTabChanged,
                trackClickSeeAllUSPs = viewModel::trackClickSeeAllUSPs,
                onBackPressed = viewModel::onBackPressed,
            )
            // The Unit key runs this once each time the Success branch enters composition. If the
            // state goes to Error or Loading and later back to Success, the branch re-enters and
            // pageLoaded is called again.
            LaunchedEffect(Unit) {
                viewModel.pageLoaded()
            }
        }

        else -> {}
    }
}

/**
 * Top bar with an empty title, a back arrow and an optional share action. Neither icon has a
 * content description.
 */
@Composable
fun ShopTopAppBar(
    profilePageDeeplinkUrl: String?,
    shopName: String,
    clickShare: (shareUrl: String, shareTitle: String, context: Context) -> Unit,
    onBackPressed: (Context) -> Unit,
) {
    val context = LocalContext.current
    WarpTopAppBar(
        title = "",
        navigationIcon = {
            IconButton(onClick = { onBackPressed(context) }) {
                Icon(
                    imageVector = WarpIconResources.arrowLeft.vector,
                    contentDescription = null
                )
            }
        },
        actions = {
            profilePageDeeplinkUrl?.let {
                // Shown only when the page has a deeplink URL, which becomes the share URL, with
                // the shop name as the share title.
                IconButton(
                    onClick = { clickShare(it, shopName, context) },
                ) {
                    Icon(
                        imageVector = WarpIconResources.share.vector,
                        contentDescription = null
                    )
                }
            }
        },
    )
}

/**
 * Lets a child stretch across the side padding its parent applies, by measuring it wider than
 * allowed. If building that modifier throws, the error is logged through the optional wrapper and
 * the incoming modifier is returned unchanged, so the child keeps the padded width.
 */
@Composable
fun calculateNoPaddingModifier(
    modifier: Modifier,
    sidePadding: Dp,
    wrapper: NmpLogWrapper?,
): Modifier {
    return modifier.then(
        try {
            // Measures wider than the incoming constraints to cancel out the side padding
            Modifier
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(
                        constraints.offset(
                            horizontal = sidePadding.roundToPx() * 2
                        )
                    )
                    // The reported size can exceed the incoming constraints. Compose then centers
                    // the oversized content within the allowed width, so it overflows by
                    // sidePadding on each side. For example, with 16dp at density 2, a 360px max
                    // width is measured as 424px, and the content extends 32px past each edge.
                    layout(placeable.width, placeable.height) {
                        placeable.place(0, 0)
                    }
                }.fillMaxWidth()
        } catch (t: Throwable) {
            // Wrapped in IllegalStateException so the log entry carries a fixed explanation plus
            // the original message.
            wrapper?.e(
                "RecommerceShopProfilePageView",
                IllegalStateException(
                    "Removing side padding for full width component" +
                        " Caused exception, falling back to margins, avoiding" +
                        " crash with: ${t.message}"
                )
            )
            // A return from the whole function, so then() is never applied and callers get the
            // modifier exactly as passed.
            return modifier
        }
    )
}

/**
 * Renders the page in both day and night modes with sample data. Every callback is a no-op, and
 * the sort list is an empty Success, so the sort section receives no options.
 */
@Preview(name = "Day", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewShopProfilePageView() {
    NMPTheme {
        RecommerceShopProfilePageView(
            model = previewRecommerceShopProfilePageModel(),
            sellersItems = State.Success(previewSellersItems()),
            sortOptions = State.Success(emptyList<Sort>()),
            sortOptionSelected = { _, _ -> },
            selectedSortOption = null,
            clickPhoneNumber = { _, _, _, _ -> },
            clickLocation = { _, _, _, _, _ -> },
            clickGoToSellersSite = { _, _, _, _ -> },
            clickGoToAllItems = { },
            clickGoToCompanyRegistrationUrl = { _, _ -> },
            clickShare = { _, _, _ -> },
            trackTabChanged = { _, _ -> },
            trackClickSeeAllUSPs = {},
            onBackPressed = {}
        )
    }
}

/**
 * Builds a full page model for previews and tests. The nullable parameters let a caller drop the
 * cover, profile image, opening hours, phone or address to see how the page handles each missing
 * field. The map data is always null, and the USP list always holds three entries, each using a
 * drawable resource from this module.
 */
internal fun previewRecommerceShopProfilePageModel(
    coverImageUrl: String? = "empty",
    profileImageUrl: String? = "empty",
    shopName: String = "Test Shop",
    description: String = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nam porttitor ex at lacus ullamcorper dapibus. " +
        "Phasellus blandit tellus nisi, dapibus vehicula arcu sagittis ac. Sed ut leo ullamcorper, suscipit arcu ac, consequat justo. " +
        "Aenean at nibh nibh. Duis sit amet leo consectetur, iaculis mauris ut, luctus mauris. Phasellus fermentum arcu fringilla, " +
        "rhoncus magna non, hendrerit libero. Suspendisse suscipit orci bibendum nisi tempor, ac tristique neque tempus. " +
        "Nullam vel nibh est. Aenean ex dolor, suscipit eget lobortis euismod, dapibus a ante. Suspendisse potenti. " +
        "Donec sit amet sapien non dui lobortis ultrices. Vestibulum lacus nunc, ultrices tincidunt vehicula quis, tincidunt a mauris.",
    openingHours: RecommerceShopOpeningHoursModel? = sampleRecommerceShopOpeningHoursModel(),
    phoneNumber: String? = "22 33 44 55",
    address: String? = "Testgade 1, 8000 Aarhus",
): RecommerceShopProfilePageModel = RecommerceShopProfilePageModel(
    organisationId = 1,
    coverImageUrl = coverImageUrl,
    profileImageUrl = profileImageUrl,
    shopName = shopName,
    shopProfileType = ShopProfileType.Boost,
    description = description,
    shopUrl = "someUrl",
    profilePageDeeplinkUrl = "someShopUrl",
    openingHours = openingHours,
    phoneNumber = phoneNumber,
    address = address,
    openMapDto = null,
    companyRegistrationNumberUrl = "someUrl",
    uniqueSellingPoints = listOf(
        RecommerceShopUspModel(R.drawable.ic_usp_counselling, "Support", "someDescription"),
        RecommerceShopUspModel(R.drawable.ic_usp_mobilepay, "MobilePay", "someDescription"),
        RecommerceShopUspModel(R.drawable.ic_usp_warranty, "Extended warranty", "someDescription"),
    )
)

/**
 * Seven days in week order. Monday to Friday are open with the same time range, while Saturday and
 * Sunday are closed and carry a null opening time. No day is set to bold.
 */
internal fun sampleRecommerceShopOpeningHoursModel(): RecommerceShopOpeningHoursModel {
    val shopOpenWeekDays = listOf(
        RecommerceShopOpeningHoursDayModel(
            weekDay = "Monday",
            isOpen = true,
            openingTime = "09:00-18:00",
            boldText = false,
        ),
        RecommerceShopOpeningHoursDayModel(
            weekDay = "Tuesday",
            isOpen = true,
            openingTime = "09:00-18:00",
            boldText = false,
        ),
        RecommerceShopOpeningHoursDayModel(
            weekDay = "Wednesday",
            isOpen = true,
            openingTime = "09:00-18:00",
            boldText = false,
        ),
        RecommerceShopOpeningHoursDayModel(
            weekDay = "Thursday",
            isOpen = true,
            openingTime = "09:00-18:00",
            boldText = false,
        ),
        RecommerceShopOpeningHoursDayModel(
            weekDay = "Friday",
            isOpen = true,
            openingTime = "09:00-18:00",
            boldText = false,
        ),
        RecommerceShopOpeningHoursDayModel(
            weekDay = "Saturday",
            isOpen = false,
            openingTime = null,
            boldText = false,
        ),
        RecommerceShopOpeningHoursDayModel(
            weekDay = "Sunday",
            isOpen = false,
            openingTime = null,
            boldText = false,
        ),
    )
    // The status text uses string resources for "open" and "closes", with a literal suffix
    // matching the weekday closing time. This shows the open state, while the color comes from a
    // resource in another module's R class.
    return RecommerceShopOpeningHoursModel(
        openingStatusColor = no.fenrivex.dna.R.color.fabric_green_600,
        currentOpenStatus = R.string.shop_profile_open,
        openStatusChangePrefix = R.string.shop_profile_closes,
        openStatusChangeSuffix = "18:00",
        weekDays = shopOpenWeekDays,
    )
}

/**
 * The headers are plain labels, and clickItem is a no-op so
 * previews send no tracking.
 */
internal fun previewSellersItems(): List<RecommerceShopItemModel> {
    // Three items with increasing ids and prices and no image, so previews show the item card
    // without a loaded picture.
    return listOf(
        RecommerceShopItemModel(
            header = "Item 1",
            location = "Location 1",
            formattedPrice = "100 USD",
            imageUrl = null,
            adId = 1,
            pulseVertical = PulseVertical("Recommerce"),
            clickItem = {}
        ),
        RecommerceShopItemModel(
            header = "Item 2",
            location = "Location 2",
            formattedPrice = "200 USD",
            imageUrl = null,
            adId = 2,
            pulseVertical = PulseVertical("Recommerce"),
            clickItem = {}
        ),
        RecommerceShopItemModel(
            header = "Item 3",
            location = "Location 3",
            formattedPrice = "300 USD",
            imageUrl = null,
            adId = 3,
            pulseVertical = PulseVertical("Recommerce"),
            clickItem = {}
        )
    )
}
