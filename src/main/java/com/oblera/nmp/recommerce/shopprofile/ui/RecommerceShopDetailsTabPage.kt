/*
 * Renders the details tab of a shop profile as one column of three segments: a description with an
 * optional company-registration link, a preview of the selling points, and the opening hours. The
 * page holds one piece of UI state, a flag that shows a modal bottom sheet listing every selling
 * point. The "all services" link sets that flag and reports the shop name through the tracking
 * callback, and dismissing the sheet clears it. Opening hours appear only when the model has them,
 * as a status header followed by one row per day whose open flag is known. Click handling is
 * passed in as callbacks, so navigation and tracking stay outside these composables.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.recommerce.shopprofile.R
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursDayModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopOpeningHoursModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopUspModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecommerceShopDetailsTabPage(
    modifier: Modifier = Modifier,
    model: RecommerceShopProfilePageModel,
    clickGoToCompanyRegistrationUrl: (url: String, context: Context) -> Unit,
    trackClickSeeAllUSPs: (shopName: String) -> Unit
) {
    // The context is read here during composition and passed down, because the registration click
    // lambda runs outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The remember call keeps the flag across recompositions only, not across configuration
    // changes, so a rotation closes the sheet.
    var showAllServicesBottomSheet by remember { mutableStateOf(false) }
    // With skipPartiallyExpanded set to false, the sheet can rest half-expanded before it is
    // dragged fully open. The state is created even while the sheet is hidden, so it exists before
    // the flag first turns true.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space4),
        horizontalAlignment = Alignment.Start
    ) {
        ShopDescriptionSegment(
            model = model,
            clickGoToCompanyRegistrationUrl = clickGoToCompanyRegistrationUrl,
            context = context
        )
        // The click sets the flag before it calls the tracker, so the sheet appears on the next
        // recomposition whether or not tracking does anything.
        ShopUspSegment(
            model = model,
            onClickShowAll = {
                showAllServicesBottomSheet = true
                trackClickSeeAllUSPs.invoke(model.shopName)
            }
        )
        ShopOpeningHoursSegment(
            model = model
        )
    }

    // The sheet is in the composition only while the flag is true. A swipe-down or scrim tap calls
    // onDismissRequest, which clears the flag and removes the sheet.
    if (showAllServicesBottomSheet) {
        ModalBottomSheet(
            onDismissRequest = { showAllServicesBottomSheet = false },
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            sheetState = sheetState,
            containerColor = WarpTheme.colors.background.default
        ) {
            // The sheet gets the full list, while ShopUspSegment shows at most five entries.
            AllServicesBottomSheetContent(
                uniqueSellingPoints = model.uniqueSellingPoints,
            )
        }
    }
}

@Composable
fun AllServicesBottomSheetContent(
    uniqueSellingPoints: List<RecommerceShopUspModel>,
) {
    // The padding comes before verticalScroll, so the margins stay fixed outside the scrolling
    // area, and a long list scrolls inside the sheet.
    Column(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .padding(bottom = WarpTheme.dimensions.space4)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(id = R.string.shop_profile_offer),
            style = WarpTextStyle.Title3
        )
        // Each entry adds its own top padding, and that padding separates the entries, because the
        // column has no spacedBy.
        uniqueSellingPoints.forEach { usp ->
            UniqueSellingPointFullView(usp)
        }
    }
}

@Composable
fun FullOpeningHoursView(
    model: RecommerceShopOpeningHoursModel,
) {
    Column(
        modifier = Modifier
            .wrapContentHeight(),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start
    ) {
        // Null days are dropped. A day whose openingTimeString is null is also skipped, so seven
        // weekDays with one null entry and one unknown open flag give five rows.
        model.weekDays.filterNotNull().forEach { dayModel ->
            openingTimeString(dayModel)?.let { hoursStr ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The day name and the hours share the boldText check, so a highlighted day is
                    // bold across the whole row.
                    WarpText(
                        text = dayModel.weekDay,
                        style = if (dayModel.boldText) WarpTextStyle.BodyStrong else WarpTextStyle.Body
                    )
                    WarpText(
                        text = hoursStr,
                        style = if (dayModel.boldText) WarpTextStyle.BodyStrong else WarpTextStyle.Body
                    )
                }
            }
        }
    }
}

@Composable
fun OpeningHoursHeaderView(
    model: RecommerceShopOpeningHoursModel,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpIcon(
            modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
            icon = WarpIconResources.clock
        )
        // Only the current status is tinted with openingStatusColor. Both the color and the status
        // text come from resource ids in the model.
        val openingTimeStr = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = colorResource(id = model.openingStatusColor)
                )
            ) {
                append(stringResource(id = model.currentOpenStatus))
            }

            // The change note is appended only when both parts are present. The result reads as
            // "status · prefix suffix", with the prefix looked up as a string resource and the
            // suffix used as given.
            if (model.openStatusChangePrefix != null && model.openStatusChangeSuffix != null) {
                append(" \u00b7 ${stringResource(id = model.openStatusChangePrefix)} ${model.openStatusChangeSuffix}")
            }
        }
        WarpText(
            text = openingTimeStr
        )
    }
}

@Composable
fun ShopDescriptionSegment(
    model: RecommerceShopProfilePageModel,
    clickGoToCompanyRegistrationUrl: (url: String, context: Context) -> Unit,
    context: Context,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(id = R.string.shop_profile_about),
            style = WarpTextStyle.Title3
        )

        Spacer(
            modifier = Modifier.height(WarpTheme.dimensions.space1)
        )

        // ifEmpty turns an empty description into null, so no text is emitted. A description of
        // only whitespace is still shown.
        model.description.ifEmpty { null }?.let {
            WarpText(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
            )
        }

        // Both spacers are always emitted, so the gap below the heading stays the same whether or
        // not the description or the link is present.
        Spacer(
            modifier = Modifier.height(WarpTheme.dimensions.space2)
        )

        // The registration view appears only when a URL exists. The URL and the context are
        // captured here and handed to the callback on click.
        model.companyRegistrationNumberUrl?.let { companyRegistrationUrl ->
            ShopCompanyRegistrationNumberView(
                clickAction = {
                    clickGoToCompanyRegistrationUrl.invoke(
                        companyRegistrationUrl,
                        context
                    )
                }
            )
        }
    }
}

@Composable
fun ShopOpeningHoursSegment(
    model: RecommerceShopProfilePageModel,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(id = R.string.shop_profile_opening_hours),
            style = WarpTextStyle.Title3
        )
        // openingHours can be null. In that case OpeningHours draws nothing, but the heading above
        // still shows.
        OpeningHours(
            model = model.openingHours
        )
    }
}

@Composable
fun ShopUspSegment(
    model: RecommerceShopProfilePageModel,
    onClickShowAll: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(id = R.string.shop_profile_usps),
            style = WarpTextStyle.Title3
        )
        // take(5) caps the preview. A shop with six selling points shows five here, and the sheet
        // shows all six.
        UniqueSellingPointsView(
            uspList = model.uniqueSellingPoints.take(5)
        )
        // The link is always shown, even when the list is empty or has five or fewer entries.
        WarpText(
            text = stringResource(id = R.string.shop_profile_all_services),
            modifier = Modifier.clickable { onClickShowAll() },
            color = WarpTheme.colors.text.link,
            style = WarpTextStyle.BodyStrong
        )
    }
}

@Composable
fun UniqueSellingPointFullView(
    model: RecommerceShopUspModel
) {
    Column(
        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The USP description also serves as the icon's accessibility description.
            WarpIcon(
                icon = WarpIconResource(
                    vector = ImageVector.vectorResource(id = model.iconId),
                    contentDescription = model.description
                ),
                size = WarpIconDimensions.small
            )
            Spacer(
                modifier = Modifier.width(WarpTheme.dimensions.space1)
            )
            WarpText(
                text = model.title,
                style = WarpTextStyle.Title4
            )
        }
        WarpText(
            text = model.description,
            style = WarpTextStyle.Body,
        )
    }
}

@Composable
fun UspPill(
    model: RecommerceShopUspModel
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WarpIcon(
            icon = WarpIconResource(
                vector = ImageVector.vectorResource(id = model.iconId),
                contentDescription = model.description
            ),
            size = WarpIconDimensions.small
        )
        Spacer(
            modifier = Modifier.width(WarpTheme.dimensions.space1)
        )
        WarpText(
            text = model.title,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun UniqueSellingPointsView(
    uspList: List<RecommerceShopUspModel>
) {
    // An empty list emits nothing, so the segment shows its heading and link with no row between
    // them.
    if (uspList.isNotEmpty()) {
        // FlowRow wraps pills onto new lines when the width runs out. The same spacing is used
        // between items and between lines.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
        ) {
            uspList.forEach { usp ->
                UspPill(usp)
            }
        }
    }
}

@Composable
fun OpeningHours(
    model: RecommerceShopOpeningHoursModel?
) {
    // A null model renders nothing at all: no header and no day list.
    model?.let {
        OpeningHoursHeaderView(model = it)
        // This only checks that some non-null day exists. If every day has an unknown open flag,
        // FullOpeningHoursView still runs but emits no rows.
        if (it.weekDays.filterNotNull().isNotNullOrEmpty()) {
            FullOpeningHoursView(model = it)
        }
    }
}

/**
 * This must be composable because stringResource reads resources from the composition. true
 * returns openingTime unchanged, false returns the localized closed text, and a null flag returns
 * null, which FullOpeningHoursView treats as "skip this day".
 */
@Composable
fun openingTimeString(dayModel: RecommerceShopOpeningHoursDayModel): String? {
    return when (dayModel.isOpen) {
        true -> dayModel.openingTime
        false -> stringResource(id = R.string.shop_profile_closed)
        else -> null
    }
}

/**
 * The page is shown in day and night mode. Only the day preview paints a background.
 */
@Preview("Day", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview("Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun PreviewShopProfileDetails() {
    NMPTheme {
        // The callbacks do nothing here, so clicks in the preview have no effect beyond opening
        // the sheet.
        RecommerceShopDetailsTabPage(
            model = previewRecommerceShopProfilePageModel(),
            clickGoToCompanyRegistrationUrl = { _, _ -> },
            trackClickSeeAllUSPs = { _ -> }
        )
    }
}

@Preview("Day", showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview("Night", uiMode = UI_MODE_NIGHT_YES)
@Composable
fun PreviewAllServicesBottomSheet() {
    NMPTheme {
        AllServicesBottomSheetContent(
            uniqueSellingPoints = providePreviewUniqueSellingPoints()
        )
    }
}

/**
 * Six entries, one more than the preview cap, so the page preview shows five pills while the sheet
 * preview lists all six.
 */
fun providePreviewUniqueSellingPoints(): List<RecommerceShopUspModel> = listOf(
    RecommerceShopUspModel(
        R.drawable.ic_usp_warranty,
        "Extended warranty",
        "someDescription"
    ),
    RecommerceShopUspModel(
        R.drawable.ic_usp_shipping,
        "Shipping",
        "someDescription"
    ),
    RecommerceShopUspModel(
        R.drawable.ic_usp_counselling,
        "Support",
        "someDescription"
    ),
    RecommerceShopUspModel(
        R.drawable.ic_usp_mobilepay,
        "MobilePay",
        "someDescription"
    ),
    RecommerceShopUspModel(
        R.drawable.ic_usp_return_guarantee,
        "Returns",
        "someDescription"
    ),
    RecommerceShopUspModel(
        R.drawable.ic_usp_counselling,
        "Customer support",
        "someDescription"
    )
)
