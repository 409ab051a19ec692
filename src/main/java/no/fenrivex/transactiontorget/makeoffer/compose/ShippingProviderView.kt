/*
 * Renders the shipping-provider step of the make-offer flow as a scrolling list of selectable
 * shipping options. ShippingProviderViewContent reads the view model, sends a view-tracking event,
 * and chooses between an error layout and ShippingProviderViewSuccess. ShippingProviderViewSuccess
 * draws a header and then one ProviderItem per option. ProviderItem draws a bordered radio card
 * and, only for the selected option, the service-point picker and door-delivery checkbox. Every
 * item receives the same ShippingProviderPageState to decide selection, and reports each user
 * choice back through the view-model callbacks it was given.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State

import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.Action
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getBrandLogoIconResource
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.compose.TextWithIconPlaceholder
import no.fenrivex.transactiontorget.makeoffer.AvailableServicePointsBottomSheetFragment
import no.fenrivex.transactiontorget.makeoffer.AvailableServicePointsData
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.ShippingSections
import no.fenrivex.transactiontorget.makeoffer.compose.states.ShippingProviderPageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.SearchKey

/**
 * Draws one shipping option as a radio card, and shows its service-point and door-delivery
 * controls only while it is selected. Some of the callbacks are invoked during composition as well
 * as on user input, so the view model can receive default values before any tap.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun ProviderItem(
    shippingOption: Option,
    selectAction: Action?,
    index: Int,
    onShippingProviderSelected: (Option) -> Unit,
    shippingProvidePageState: ShippingProviderPageState,
    onDoorDeliveryChecked: (Boolean) -> Unit,
    onServicePointSelected: (SelectedServicePoint) -> Unit,
) {
    // Selection is matched on the product field rather than on object identity, so an Option
    // rebuilt with the same product still shows as selected.
    val isSelected = shippingOption.product == shippingProvidePageState.shippingOption?.product
    // The selected card gets the thicker border width and the primary border colour; every other
    // card gets width 1 and the default colour.
    val borderWidth = if (isSelected) {
        WarpTheme.dimensions.borderWidth2
    } else {
        WarpTheme.dimensions.borderWidth1
    }
    val borderColor =
        if (isSelected) {
            WarpTheme.colors.border.primary
        } else {
            WarpTheme.colors.border.default
        }
    // The context is read here, during composition, because the click lambda further down runs
    // outside composition and cannot read LocalContext itself.
    val context = LocalContext.current
    // The card merges its descendants into one semantics node. The test tag carries the list
    // position, so the first option is tagged RADIO_BUTTON_0.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .border(
                width = borderWidth,
                color = borderColor,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .clip(MaterialTheme.shapes.small)
            .semantics(mergeDescendants = true) {}
            .testTag("RADIO_BUTTON_$index"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Radio with an empty label; the option details are rendered as custom content
        WarpRadio(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2, vertical = 0.dp),
            label = "",
            selected = isSelected,
            content = {
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When the option has a service-point or door-delivery section and is
                    // selected, the bottom padding shrinks to space1, because the picker or
                    // checkbox below adds its own spacing. An unselected option, or one with no
                    // such section, keeps space2.
                    val bottomPadding = if (shippingOption.servicePointsSection != null || shippingOption.doorDeliverySection != null) {
                        if (isSelected) WarpTheme.dimensions.space1 else WarpTheme.dimensions.space2
                    } else {
                        WarpTheme.dimensions.space2
                    }
                    // weight(1f) gives the text column all the row width the logo does not use, so
                    // the logo stays at its own width on the right.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(
                                top = WarpTheme.dimensions.space2,
                                bottom = bottomPadding,
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        WarpText(
                            text = shippingOption.title,
                            style = WarpTextStyle.BodyStrong,
                        )
                        // The option text may carry HTML tags; altText is read out by
                        // accessibility services in place of the rendered markup.
                        TextWithHtmlTags(shippingOption.text, contentDescription = shippingOption.altText)
                        // The estimated delivery line is drawn only when the option provides one.
                        shippingOption.estimatedDeliveryTime?.let {
                            WarpText(
                                text = it,
                                style = WarpTextStyle.Body,
                            )
                        }
                        // The service-point picker appears only when the option has a
                        // service-point section and is also the selected option.
                        if (shippingOption.servicePointsSection != null) {
                            if (isSelected) {
                                // If no service point is in page state yet, the section's
                                // preselected point is pushed to the view model during
                                // composition. This repeats on each recomposition until the state
                                // holds a point.
                                if (shippingProvidePageState.servicePoint == null) {
                                    onServicePointSelected(shippingOption.servicePointsSection.selectedServicePoint)
                                }
                                // The displayed name starts from the point in page state, or else
                                // the section's default. Because remember has no key, the name
                                // keeps that first value until the bottom-sheet callback below
                                // replaces it.
                                var servicePointName by remember {
                                    mutableStateOf(
                                        shippingProvidePageState.servicePoint?.name ?: shippingOption.servicePointsSection.selectedServicePoint.name,
                                    )
                                }
                                TextWithIconPlaceholder(
                                    text = servicePointName,
                                    iconResource = WarpIconResources.edit,
                                    modifier = Modifier
                                        .padding(end = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space1)
                                        .clickable {
                                            // A tap opens the bottom sheet with the section title,
                                            // the available points and the current name, so the
                                            // sheet can show the current choice. The button label
                                            // falls back to an empty string when there is no
                                            // select action.
                                            val fragmentManager = context.getFragmentManager()
                                        val data = AvailableServicePointsData(
                                            title = shippingOption.servicePointsSection.text,
                                            availableServicePoints = shippingOption.servicePointsSection.availableServicePoints,
                                            buttonText = selectAction?.text ?: "",
                                            servicePointName = servicePointName,
                                        )
                                        // A new sheet fragment is created on every tap, and its
                                        // selection callback is attached before it is shown.
                                        val availableServicePointsBottomSheetFragment =
                                            AvailableServicePointsBottomSheetFragment.newInstance(data)
                                            // The local name is updated first so the text changes
                                            // at once; the chosen point is then forwarded to the
                                            // view model.
                                            availableServicePointsBottomSheetFragment.setOnServicePointSelected {
                                                servicePointName = it.name
                                                onServicePointSelected(it)
                                            }
                                            // The sheet is shown with an empty fragment tag, using
                                            // the fragment manager resolved from the context
                                            // captured above.
                                            availableServicePointsBottomSheetFragment.show(fragmentManager, "")
                                        }
                                        .semantics(mergeDescendants = false) {
                                            // Gives the editable service-point text a button role,
                                            // so accessibility services announce it as clickable.
                                            role = Role.Button
                                        }
                                        .testTag("SELECTED_SERVICE_POINT"),
                                )
                            }
                        }
                        // The door-delivery checkbox appears only for the selected option, and
                        // only when it has a door-delivery section.
                        if (shippingOption.doorDeliverySection != null) {
                            if (isSelected) {
                                // The checked state is seeded once from the section's default and
                                // is then kept locally across recompositions.
                                var isChecked by remember {
                                    mutableStateOf(shippingOption.doorDeliverySection.doorDeliveryCheckBox.isChecked)
                                }
                                // The current value is reported on every composition of the
                                // selected item, so the view model receives the default even if
                                // the user never taps. The handler below toggles the local value
                                // rather than using the value it is passed, then reports the new
                                // value.
                                onDoorDeliveryChecked(isChecked)
                                WarpCheckbox(
                                    modifier = Modifier.padding(
                                        top = WarpTheme.dimensions.space1,
                                        bottom = WarpTheme.dimensions.space2,
                                    ),
                                    checked = isChecked,
                                    label = shippingOption.doorDeliverySection.doorDeliveryCheckBox.text,
                                    onCheckedChange = {
                                        isChecked = !isChecked
                                        onDoorDeliveryChecked(isChecked)
                                    },
                                )
                            }
                        }
                    }
                    // The logo is looked up by the option's name. A null result means no image is
                    // drawn, and the text column then fills the whole row.
                    val brandLogo = getBrandLogoIconResource(shippingOption.name)
                    brandLogo?.let {
                        // The value is converted with toInt to the drawable ID passed to
                        // vectorResource. The image is scaled with Fit into a space6-high slot,
                        // and its description includes the option name.
                        Image(
                            imageVector = ImageVector.vectorResource(it.toInt()),
                            contentDescription = stringResource(R.string.brand_logo_content_desc, shippingOption.name),
                            modifier = Modifier
                                .height(WarpTheme.dimensions.space6)
                                .padding(start = WarpTheme.dimensions.space1),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            },
            onClick = { onShippingProviderSelected(shippingOption) },
        )
        // An optional subtext strip is drawn under the radio row, inside the card border, on the
        // subtle background colour.
        shippingOption.subText?.let { subText ->
            Row(
                modifier = Modifier
                    .background(WarpTheme.colors.background.subtle)
                    .padding(
                        start = WarpTheme.dimensions.space7,
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space1,
                    ).fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                WarpText(
                    text = subText,
                    style = WarpTextStyle.Caption,
                )
            }
        }
    }
}

/**
 * Connects the view model to the screen: it reads page state and request state, logs a view event,
 * and renders either the error layout or the option list.
 */
@Suppress("LongParameterList")
@Composable
fun ShippingProviderViewContent(
    modifier: Modifier = Modifier,
    viewModel: MakeOfferScreenViewModel,
    onClosePressed: () -> Unit,
) {
    // The page state object is passed down unchanged; ProviderItem reads the selected option, the
    // selected service point, and the service-point name from it.
    val shippingProvidePageState = viewModel.shippingProviderPageState
    // Collecting the state flow makes this composable recompose when the request state changes,
    // for example when it becomes State.Error.
    val state = viewModel.state.collectAsState().value
    val context = LocalContext.current
    // The effect is keyed on the view model, so the step-four view event is sent once per view
    // model while this composable stays in composition, with the ad ID as a string.
    LaunchedEffect(viewModel) {
        viewModel.trackPulseEvent(TransactionJourneyTorgetTracking.trackViewStepFour(viewModel.adId.toString()))
    }
    // On error, the next button and progress bar are hidden during composition. The error layout
    // is drawn only when the collected state is also State.Error; otherwise this branch draws
    // nothing.
    if (viewModel.isError) {
        viewModel.hideNextButtonAndProgressBar()
        if (state is State.Error) {
            // The error button depends on the error code: AD_IS_SOLD navigates to the common
            // search list with no filters, and any other code, including null, runs
            // onClosePressed.
            ErrorLayout(modifier = modifier, errorCodeData = getErrorData(viewModel.errorCode), onButtonClick = {
                val errorCode = viewModel.errorCode
                if (errorCode != null && errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                    context.getNavigator().set(
                        context,
                        GlobalScreens.SearchList(
                            emptyMap(),
                            SearchKey.SEARCH_ID_BAP_COMMON,
                        ),
                    )
                } else {
                    onClosePressed()
                }
            })
        }
    } else {
        // The sections may be null when no page data has loaded; in that case the success view
        // shows only an empty header.
        ShippingProviderViewSuccess(
            modifier,
            viewModel.makeOfferPageData?.shipping?.sections,
            viewModel::onShippingProviderSelected,
            shippingProvidePageState,
            viewModel::onDoorDeliveryChecked,
            viewModel::onServicePointSelected,
        )
    }
}

/**
 * Preview of the success list inside MakeOfferScreen, using sample page data, no-op callbacks, and
 * a freshly constructed ShippingProviderPageState.
 */
@Suppress("LongParameterList")
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
fun ShippingProviderViewContentPreview(
    @PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData,
) {
    // The preview passes fixed arguments to MakeOfferScreen and takes the next-button title from
    // the sample data's summary helper.
    NMPTheme {
        MakeOfferScreen(
            { },
            { },
            { },
            { },
            4,
            7,
            false,
            pageData.getSummaryViewNextButtonTitle(false),
            false,
        ) {
            // The sample page's shipping sections are passed as they are, so a sample without
            // shipping data previews with only the header.
            val shippingPage = pageData.shipping
            val sections = shippingPage?.sections
            val shippingState = ShippingProviderPageState()
            ShippingProviderViewSuccess(
                sections = sections,
                onShippingProviderSelected = { },
                shippingProvidePageState = shippingState,
                onDoorDeliveryChecked = {},
                onServicePointSelected = {},
            )
        }
    }
}

/**
 * Lays out a lazy list of a header item followed by one ProviderItem per shipping option. Every
 * item receives the same callbacks and page state.
 */
@Composable
fun ShippingProviderViewSuccess(
    modifier: Modifier = Modifier,
    sections: ShippingSections?,
    onShippingProviderSelected: (Option) -> Unit,
    shippingProvidePageState: ShippingProviderPageState,
    onDoorDeliveryChecked: (Boolean) -> Unit,
    onServicePointSelected: (SelectedServicePoint) -> Unit,
) {
    // The list state is remembered, so the scroll position survives recompositions of this
    // composable.
    val listState = rememberLazyListState()
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        state = listState,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first item holds the spacing and the header. Missing head data produces an empty
        // title and subtitle rather than hiding the header.
        item {
            Spacer(Modifier.height(WarpTheme.dimensions.space15))
            val title = sections?.head?.title ?: ""
            val subText = sections?.head?.text ?: ""
            Header(title = title, subTitle = subText)
            Spacer(Modifier.height(WarpTheme.dimensions.space4))
        }
        // When options are null, only the header item exists. Each option's position in the list
        // is passed on so its test tag is unique.
        sections?.providers?.options?.let {
            itemsIndexed(it.toPersistentList()) { index, option ->
                ProviderItem(
                    option,
                    sections.actions.select,
                    index,
                    onShippingProviderSelected,
                    shippingProvidePageState,
                    onDoorDeliveryChecked,
                    onServicePointSelected,
                )
                // A space15 spacer follows every option, the last one included, and leaves room
                // below the final card.
                Spacer(Modifier.height(WarpTheme.dimensions.space15))
            }
        }
    }
}
