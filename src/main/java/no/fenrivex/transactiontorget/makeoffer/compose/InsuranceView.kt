/*
 * Renders the insurance step of the make-offer flow. `InsuranceContent` reads error flags, state
 * and page data from `MakeOfferScreenViewModel`, and shows either an error layout or
 * `InsuranceContentView`. `InsuranceContentView` builds a lazy list with a header, one selectable
 * card per insurance option, and a terms item. Each card's selection comes from
 * `InsurancePageState.selectedProducts`, and toggling it only calls back into the view model.
 * Scrolling state and the coroutine scope are created once in the list and shared with every
 * option item.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.api.InsuranceSections
import no.fenrivex.transactiontorget.makeoffer.api.MoreInfo
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.compose.states.InsurancePageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageDataProvider
import no.ralrizo.search.SearchKey

import kotlin.collections.emptyMap

/**
 * Preview that wraps the insurance list in `MakeOfferScreen`, passing no-op callbacks and fixed
 * positional values. Data comes from `MakeOfferPageDataProvider`, and the state is a fresh
 * `InsurancePageState` with nothing selected.
 */
@Preview(backgroundColor = 0xFFFFFF, showBackground = true)
@Composable
internal fun InsuranceContentPreview(@PreviewParameter(MakeOfferPageDataProvider::class) pageData: MakeOfferPageData) {
    NMPTheme {
        MakeOfferScreen(
            {},
            {},
            {},
            {},
            5,
            7,
            false,
            pageData.getShippingProviderViewButtonTitle(false),
            false,
        ) {
            InsuranceContentView(
                onInsuranceSelected = {},
                insurancePageState = InsurancePageState(),
                sections = pageData.insurance?.sections,
                invalidateInsurancePage = {},
                adId = pageData.adId.toString(),
                trackPulseEvent = {},
                onCheckedTermsAndConditions = {},
            )
        }
    }
}

/**
 * Connects the view model to the insurance UI. Every callback is passed as a method reference, so
 * selection, invalidation, tracking and terms changes all go back to the view model.
 */
@Composable
internal fun InsuranceContent(
    viewModel: MakeOfferScreenViewModel,
    modifier: Modifier = Modifier,
    onClosePressed: () -> Unit,
) {
    val insurancePageState = viewModel.insurancePageState
    // `collectAsState` subscribes this composable to the state flow, so any new state triggers
    // recomposition.
    val state = viewModel.state.collectAsState().value
    val context = LocalContext.current
    // The error branch needs both conditions. If `isError` is true but the state is not
    // `State.Error`, nothing is drawn in this slot.
    if (viewModel.isError) {
        // This call runs during composition, so it repeats on every recomposition while the error
        // flag stays set.
        viewModel.hideNextButtonAndProgressBar()
        if (state is State.Error) {
            ErrorLayout(
                modifier = modifier,
                errorCodeData = getErrorData(viewModel.errorCode),
            ) {
                // A sold ad has no flow to return to, so the user is sent to a search list with no
                // filters. Every other error code just closes the screen.
                if (viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                    context.navigator.set(
                        context,
                        GlobalScreens.SearchList(
                            emptyMap(),
                            SearchKey.SEARCH_ID_BAP_COMMON,
                        ),
                    )
                } else {
                    onClosePressed()
                }
            }
        }
    } else {
        // Arguments are positional and must keep the parameter order of `InsuranceContentView`.
        // When `makeOfferPageData` is null, `adId.toString()` yields the text "null" rather than
        // failing.
        InsuranceContentView(
            modifier,
            viewModel::onInsuranceSelected,
            insurancePageState,
            viewModel.makeOfferPageData?.insurance?.sections,
            viewModel::invalidateInsurancePage,
            viewModel.makeOfferPageData?.adId.toString(),
            viewModel::trackPulseEvent,
            viewModel::onCheckedTermsAndConditions,
        )
    }
}

/**
 * Stateless list of insurance choices. All data arrives as parameters and all changes leave
 * through the callbacks, which is why the preview can drive it with plain lambdas.
 */
@Composable
fun InsuranceContentView(
    modifier: Modifier = Modifier,
    onInsuranceSelected: (Option) -> Unit,
    insurancePageState: InsurancePageState,
    sections: InsuranceSections?,
    invalidateInsurancePage: () -> Unit,
    adId: String,
    trackPulseEvent: (PulseEvent) -> Unit,
    onCheckedTermsAndConditions: (Boolean) -> Unit,
) {
    // Keyed on `Unit`, the view-step tracking event fires once each time this composable enters
    // composition, not on recomposition.
    LaunchedEffect(key1 = Unit) {
        trackPulseEvent(TransactionJourneyTorgetTracking.trackViewStepFive(adId))
    }

    // The list state and scope are remembered here and handed to each provider item, presumably so
    // items can scroll the same list.
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    LazyColumn(
        modifier
            .fillMaxSize()
            .padding(horizontal = WarpTheme.dimensions.space2),
        state = lazyListState,
        horizontalAlignment = Alignment.Start,
    ) {
        // The factory returns a `LazyItemScope` lambda, which is invoked at once with this item's
        // scope.
        item {
            InsuranceContentItemLambda(sections)(this)
        }

        // A null at any level (sections, providers or options) gives an empty list. In that case
        // only the header and the terms item are shown.
        val options = sections?.providers?.options?.toPersistentList() ?: persistentListOf()

        // Items are keyed by position only. Each item receives the whole list plus its index, so
        // reordering `options` changes which card sits at which slot.
        items(options.size) { index ->
            InsuranceProviderItem(
                options,
                insurancePageState,
                onInsuranceSelected,
                invalidateInsurancePage,
                coroutineScope,
                lazyListState,
            )(this, index)
        }

        // The terms item always comes last, after every option card, and gets the ad id for its
        // own tracking.
        item {
            InsuranceTermsItem(
                insurancePageState,
                sections,
                trackPulseEvent,
                adId,
                onCheckedTermsAndConditions,
            )(this)
        }
    }
}

/**
 * Grey rounded info box. A null `info`, or a missing title or text, renders as empty text instead
 * of being skipped.
 */
@Composable
internal fun InsuranceFromShippingProviderView(info: MoreInfo?) {
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius4))
            .background(WarpTheme.colors.surface.sunken)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = info?.title ?: "",
            style = WarpTextStyle.BodyStrong,
            modifier =
            Modifier.semantics {
                // Marks the title as a heading for accessibility services.
                heading()
            },
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
        WarpText(
            text = info?.text ?: "",
            style = WarpTextStyle.Body,
        )
    }
}

/**
 * One option card. It holds no selection state of its own: `selected` is recalculated from
 * `insurancePageState` on every composition.
 */
@Composable
internal fun InsuranceProviderView(
    option: Option,
    insurancePageState: InsurancePageState,
    onInsuranceSelected: (Option) -> Unit,
) {
    // Options are matched by `product`, so two options sharing a product appear selected together.
    val selected = insurancePageState.selectedProducts.contains(option.product)
    // Selected cards get a thicker, primary-colored border, e.g. `borderWidth2` in the primary
    // color instead of `borderWidth1` in the default color.
    val borderThickness = if (selected) WarpTheme.dimensions.borderWidth2 else WarpTheme.dimensions.borderWidth1
    val borderColor = if (selected) WarpTheme.colors.border.primary else WarpTheme.colors.border.default
    val shape = WarpTheme.shapes.roundedMedium
    // The background is drawn with the same shape before the border, so the fill stays inside the
    // rounded outline. The final clip keeps the checkbox content within the shape too.
    Row(
        modifier =
        Modifier
            .background(WarpTheme.colors.background.default, shape)
            .fillMaxWidth()
            .border(
                width = borderThickness,
                color = borderColor,
                shape = shape,
            )
            .clip(shape),
    ) {
        // The checkbox does not toggle itself. It reports the option, and the new checked value
        // only shows once the state passed in changes. The empty `label` is replaced by the custom
        // `labelContent`.
        WarpCheckbox(
            checked = selected,
            onCheckedChange = {
                onInsuranceSelected(option)
            },
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            label = "",
            labelContent = {
                Column(
                    modifier =
                    Modifier.padding(
                        start = WarpTheme.dimensions.space1,
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2,
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Both the title and the trailing row take weight 1f, so each gets half
                        // the row width. Titles wrap to at most three lines.
                        WarpText(
                            text = option.title,
                            style = WarpTextStyle.BodyStrong,
                            maxLines = 3,
                            modifier = Modifier.weight(1f),
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            WarpText(
                                text = option.subText ?: "",
                                modifier =
                                Modifier.padding(
                                    end = WarpTheme.dimensions.space1,
                                ),
                                style = WarpTextStyle.Body,
                            )
                            // With `fill = false`, the logo may take less than its weighted share,
                            // leaving space for the sub-text beside it.
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_tillit_logo),
                                contentDescription = option.name,
                                modifier = Modifier.weight(1f, fill = false),
                            )
                        }
                    }
                    // The price string may contain HTML tags, which `TextWithHtmlTags` renders. A
                    // missing price shows as empty.
                    TextWithHtmlTags(option.priceString ?: "")
                    Spacer(modifier = Modifier.height(height = WarpTheme.dimensions.space1))
                    CoverageItem(item = option.text)
                }
            },
        )
    }
}

/**
 * Single coverage line: a small primary-tinted check icon followed by the text, aligned to the top
 * so multi-line text starts level with the icon.
 */
@Composable
internal fun CoverageItem(item: String) {
    Row(
        modifier = Modifier.padding(end = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpIcon(
            icon = WarpIconResources.check,
            size = WarpTheme.dimensions.icon.small,
            tint = WarpTheme.colors.icon.primary,
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
        WarpText(text = item, style = WarpTextStyle.Body)
    }
}
