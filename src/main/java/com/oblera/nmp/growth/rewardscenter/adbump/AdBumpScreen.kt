/*
 * Renders the ad bump reward screen from a ResultState<AdBumpData>. The view-model entry point
 * collects the model's state and hands it to a Scaffold wrapper, which passes it to a stateless
 * overload that branches on the state variant. On success, a scrolling column shows the head,
 * next-step and info sections, all read from one AdBumpRewardResponse. The next-step section draws
 * an ad grid on top of a bordered card and feeds the grid's measured height back into the card's
 * padding. Ad and reward thumbnails choose between a placeholder, a deleted image, a no-image fill
 * and a Glide-loaded picture.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.AdBumpRewardResponse
import com.oblera.nmp.growth.data.Info
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.data.Step
import com.oblera.nmp.growth.data.StepState
import com.oblera.nmp.growth.util.compose.dottedCircleBorder
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.transactiontorget.common.TextViewWithLink
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.State as ResultState
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import org.koin.androidx.compose.koinViewModel

/**
 * Entry point tied to the view model: collects model.state so every new value recomposes the
 * content, and routes the retry callback to model.retry. navigateUp and onEvent are passed through
 * unchanged. When no model is supplied, koinViewModel provides one.
 */
@Composable
fun AdBumpScreen(
    navigateUp: () -> Unit,
    model: AdBumpViewModel = koinViewModel(),
    onEvent: (AdBumpEvent) -> Unit,
) {
    val uiState by model.state.collectAsState()
    AdBumpScreenContent(
        navigateUp = navigateUp,
        state = uiState,
        onEvent = onEvent,
        onRetry = model::retry,
    )
}

/**
 * Stateless wrapper that takes the state as a plain argument, which lets the previews at the end
 * supply any ResultState. The back arrow has no content description.
 */
@Composable
fun AdBumpScreenContent(
    navigateUp: () -> Unit,
    state: ResultState<AdBumpData>,
    onEvent: (AdBumpEvent) -> Unit,
    onRetry: () -> Unit,
) {
    // The scaffold's paddingValues are applied to the body so content starts below the top app
    // bar. Passing the named state and modifier arguments selects the stateless AdBumpScreen
    // overload, not the view-model one.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                stringResource(R.string.recommerce_growth_ad_bump_screen_title),
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
            )
        },
        containerColor = WarpTheme.colors.background.default,
    ) { paddingValues ->
        AdBumpScreen(
            state = state,
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            onEvent = onEvent,
            onRetry = onRetry,
        )
    }
}

/**
 * Draws one layout per ResultState variant. Empty, LoggedOut and Idle draw nothing at all, so
 * those states leave the area below the top bar blank.
 */
@Composable
fun AdBumpScreen(
    state: ResultState<AdBumpData>,
    modifier: Modifier,
    onEvent: (AdBumpEvent) -> Unit = {},
    onRetry: () -> Unit,
) {
    when (state) {
        is ResultState.Success<AdBumpData> -> {
            // Every success section reads from this one response object. The context carries the
            // expired flag and the required step count; the sections carry head, nextStep, reward
            // and info.
            val adBumpResponse = state.data.content
            // The whole success column scrolls, so content taller than the screen is still
            // reachable. This matters at large font scales, which the previews test at 1.5 and 2.
            Column(
                modifier = modifier
                    .padding(horizontal = WarpTheme.dimensions.space3)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .testTag("AdBumpScreen success"),
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
                HeadSection(adBumpResponse)
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
                NextStepSection(adBumpResponse, onEvent)
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                // info may be null. InfoSection then draws only its fixed spacers. The expired
                // flag lets the step badges switch to their disabled colours.
                InfoSection(info = adBumpResponse.sections.info, expired = adBumpResponse.context.expired)
            }
        }

        is ResultState.Error -> {
            // The retry callback is wrapped in a lambda and given to retryButtonConfig with the
            // current context; the error layout receives the thrown exception from the state.
            ComposeErrorLayout(
                e = state.throwable,
                config = retryButtonConfig(LocalContext.current, { onRetry() }),
            )
        }

        is ResultState.Loading -> {
            // Loading shows only a spinner, centred both ways in the full screen area.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.testTag("LoadingIndicator"),
                    color = WarpTheme.colors.background.secondary,
                )
            }
        }

        is ResultState.Empty -> Unit
        is ResultState.LoggedOut -> Unit
        is ResultState.Idle -> Unit
    }
}

/**
 * Draws the title block. When nextStep, reward and info are all null, only the head can show, so
 * extra top space and a centred reward icon are placed above the title. The title is always drawn
 * and is marked as a heading for accessibility; text and subText are optional.
 */
@Composable
private fun HeadSection(adBumpResponse: AdBumpRewardResponse) {
    if (adBumpResponse.sections.nextStep == null &&
        adBumpResponse.sections.reward == null &&
        adBumpResponse.sections.info == null
    ) {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space16))
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = R.drawable.ic_reward),
                contentDescription = null,
                tint = WarpTheme.colors.icon.default,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
    WarpText(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { heading() },
        text = adBumpResponse.sections.head.title,
        color = WarpTheme.colors.text.default,
        style = WarpTextStyle.Title2,
        textAlign = TextAlign.Center,
    )
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    // If text is null it is skipped, but the space2 spacer above it is still drawn.
    adBumpResponse.sections.head.text?.let { text ->
        WarpText(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Center,
        )
    }
    // The sub-text row gets its own spacer only when subText exists. The hourglass icon uses the
    // exact inverse of the check at the top of HeadSection: in the head-only layout the sub-text
    // shows without an icon.
    adBumpResponse.sections.head.subText?.let { subText ->
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            WarpText(
                text = subText,
                color = WarpTheme.colors.text.subtle,
                textAlign = TextAlign.Center,
            )
            if (adBumpResponse.sections.nextStep != null ||
                adBumpResponse.sections.reward != null ||
                adBumpResponse.sections.info != null
            ) {
                Icon(
                    modifier = Modifier.size(sizeWithFontAdjustment(16.dp, 32.dp)),
                    painter = painterResource(id = R.drawable.ic_hourglass),
                    contentDescription = null,
                    tint = WarpTheme.colors.icon.default,
                )
            }
        }
    }
}

/**
 * Stacks two children in one Box. The bordered card is drawn first, and the ad grid is drawn after
 * it at TopCenter, so the grid sits on top of the card's upper edge. The card's outer top padding
 * is half the tile image size plus 6.dp, so its border starts partway down the first row of tiles.
 * The grid's measured height (listHeight) then sets the card's inner top padding, so the card's
 * text starts below the grid.
 */
@Composable
private fun NextStepSection(adBumpResponse: AdBumpRewardResponse, onEvent: (AdBumpEvent) -> Unit) {
    // Height of the ad grid in pixels. It is 0 until the grid is first laid out;
    // onGloballyPositioned then sets it, which triggers another composition with the correct
    // padding. The value is remembered, so if the grid later disappears, the last measured height
    // stays.
    var listHeight by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // Same size formula as in AdGridSection. The card offset below relies on the grid tiles using
    // this exact value, so change both together.
    val adSize = 64f * density.fontScale
    // Scales 64 by the font scale and clamps the result to the range 64 to 96 dp. At font scale
    // 0.85 the 54.4 is raised to 64; at 1.3 it gives 83.2; at 2.0 the 128 is capped at 96.
    val adImageSize = kotlin.math.min(kotlin.math.max(adSize, 64f), 64f * 1.5f).dp
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Order matters: the outer padding shifts the border down, and the inner padding then
        // pushes content inside the border. With a grid of 200 px at density 2 (100 dp) and a 64
        // dp image, the inner top padding is 100 − (32 + 6) + space3 = 62 dp + space3. On the
        // first frame listHeight is 0, so the negative value is floored at 0.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(top = adImageSize / 2 + 6.dp)
                .border(
                    WarpTheme.dimensions.borderWidth1,
                    WarpTheme.colors.border.default,
                    RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
                )
                // Keeps the content below the part of the ad grid that overlaps the border
                .padding(
                    top = ((listHeight / density.density).dp - (adImageSize / 2 + 6.dp) + WarpDimensions.space3)
                        .coerceAtLeast(0.dp),
                    bottom = WarpDimensions.space3,
                ),
        ) {
            // The next-step text may contain HTML tags, so it goes through TextWithHtmlTags
            // instead of WarpText.
            adBumpResponse.sections.nextStep?.text?.let { text ->
                TextWithHtmlTags(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = WarpTheme.dimensions.space3),
                    text = text,
                    style = WarpTextStyle.Body,
                )
            }
            // Once the reward has expired, only the next-step text remains inside the card. The
            // create-listing button and the reward block are both hidden.
            if (!adBumpResponse.context.expired) {
                // The button appears only if the createListing action exists and has text. A click
                // only emits OnAddAdClicked; the caller's onEvent decides what happens next.
                adBumpResponse.sections.nextStep?.actions?.createListing?.text?.let {
                    Spacer(Modifier.height(WarpTheme.dimensions.space3))
                    WarpButton(
                        text = it,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        onClick = {
                            onEvent(AdBumpEvent.OnAddAdClicked)
                        },
                        style = WarpButtonStyle.Primary,
                    )
                }

                // A non-null reward adds a divider, with space above and below it, and the reward
                // row. RewardSection is given the section value again; its parameter is nullable.
                adBumpResponse.sections.reward?.let {
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                    Divider(color = WarpTheme.colors.border.default)
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                    RewardSection(reward = adBumpResponse.sections.reward)
                }
            }
        }
        // The grid is drawn only when nextStep.ads is non-null. Its slot count comes from
        // context.requiredSteps, not from the length of the ads list.
        adBumpResponse.sections.nextStep?.ads?.let {
            AdGridSection(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = WarpTheme.dimensions.space6)
                    .onGloballyPositioned { coordinates ->
                        listHeight = coordinates.size.height
                    },
                ads = it,
                totalAdsCount = adBumpResponse.context.requiredSteps,
                expired = adBumpResponse.context.expired,
            )
        }
    }
}

/**
 * Draws the optional "how it works" part. The three spacers are unconditional, so a null info
 * still leaves vertical space. Steps and ship-it info are each drawn only when present.
 */
@Composable
private fun InfoSection(info: Info?, expired: Boolean) {
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
    info?.title?.let { title ->
        WarpText(
            text = title,
            style = WarpTextStyle.Title3,
        )
    }
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    // Each step's position and last flag are found by equality lookups in info.steps. indexOf
    // returns the first matching index, which is zero-based; StepItem adds 1 for display. The last
    // step is told so it can omit its connector line.
    info?.steps?.forEach { step ->
        StepItem(
            step = step,
            isLast = step == info.steps.last(),
            stepNumber = info.steps.indexOf(step),
            isExpired = expired,
        )
    }
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    // A divider separates the ship-it text from the steps. The links list is converted to a
    // persistent immutable list before it is passed to TextViewWithLink.
    info?.shipItInfo?.let { shipItInfo ->
        Divider(color = WarpTheme.colors.border.default)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        TextViewWithLink(
            string = shipItInfo.text,
            links = shipItInfo.links.toPersistentList(),
            modifier = Modifier.fillMaxWidth(),
            textStyle = WarpTheme.typography.body,
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    }
}

/**
 * One timeline row: the left column holds the number badge with a vertical connector below it, and
 * the right column holds the title and body. IntrinsicSize.Min limits the row's height to its
 * content's minimum intrinsic height. The connector's fillMaxHeight then stretches only as far as
 * the text column, not without bound.
 */
@Composable
fun StepItem(step: Step, stepNumber: Int, isLast: Boolean, isExpired: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .padding(bottom = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.padding(end = WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Turns the zero-based index into a one-based label: index 0 is shown as "1".
            StepNumber(stepNumber + 1, step.state, isExpired)
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            // The final step has no connector, so the timeline ends at its badge.
            if (!isLast) {
                Divider(
                    modifier = Modifier
                        .fillMaxHeight() // Stretch divider to match column height
                        .width(WarpTheme.dimensions.space025),
                    color = Color.Gray,
                )
            }
        }
        Column {
            WarpText(text = step.title, style = WarpTextStyle.BodyStrong)
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            WarpText(text = step.text, style = WarpTextStyle.Body)
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        }
    }
}

/**
 * A COMPLETED step shows a white check on a filled circle: positive colour normally, disabled
 * colour when expired. Any other state shows an outlined circle with the number. CURRENT gets the
 * thicker borderWidth2, and link colour on both border and text only while not expired. For
 * example, a CURRENT step on an expired reward has a thick border in the default colour and
 * default text.
 */
@Composable
fun StepNumber(stepNumber: Int, state: StepState, isExpired: Boolean) {
    if (state == StepState.COMPLETED) {
        Icon(
            imageVector = WarpIconResources.check.vector,
            contentDescription = WarpIconResources.check.description,
            modifier = Modifier
                .size(sizeWithFontAdjustment(20.dp, 35.dp))
                .clip(CircleShape)
                .background(
                    if (isExpired) WarpTheme.colors.background.disabled else WarpTheme.colors.icon.positive,
                    CircleShape,
                )
                .padding((sizeWithFontAdjustment(20.dp, 35.dp) / 5)),
            tint = Color.White,
        )
    } else {
        // aspectRatio(1f) after size keeps the badge square, so CircleShape stays a true circle.
        Box(
            Modifier
                .size(sizeWithFontAdjustment(20.dp, 35.dp))
                .aspectRatio(1f)
                .background(
                    color = WarpTheme.colors.background.default,
                    shape = CircleShape,
                )
                .border(
                    if (state == StepState.CURRENT) WarpTheme.dimensions.borderWidth2 else WarpTheme.dimensions.borderWidth1,
                    if (state == StepState.CURRENT && !isExpired) WarpTheme.colors.text.link else WarpTheme.colors.border.default,
                    CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The when branches are checked in order. DISABLED always gets subtle text, even when
            // expired. CURRENT gets link colour only when not expired; everything else gets the
            // default text colour.
            WarpText(
                text = stepNumber.toString(),
                color = when {
                    state == StepState.DISABLED -> WarpTheme.colors.text.subtle
                    state == StepState.CURRENT && !isExpired -> WarpTheme.colors.text.link
                    else -> WarpTheme.colors.text.default
                },
                style = WarpTextStyle.DetailStrong,
            )
        }
    }
}

/**
 * Pads the ads list with nulls so there is one slot per required step; null slots become
 * placeholders. With 2 ads and totalAdsCount 5, the list becomes [a, b, null, null, null]. If
 * there are more ads than the count, the list is used as is, not trimmed. That first branch also
 * catches a negative count, so List is never called with a negative size.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AdGridSection(modifier: Modifier, ads: List<Ad?>, expired: Boolean, totalAdsCount: Int) {
    val updatedAds = if (totalAdsCount < ads.size) {
        ads
    } else {
        (ads + List(totalAdsCount - ads.size) { null }).take(totalAdsCount)
    }
    val density = LocalDensity.current
    val adSize = 64f * density.fontScale
    val adImageSize = kotlin.math.min(kotlin.math.max(adSize, 64f), 64f * 1.5f).dp
    // At most three tiles per row, centred, so 5 slots give a row of 3 and a row of 2. The opaque
    // background covers the part of the card's top border that the grid overlaps.
    FlowRow(
        modifier = modifier
            .background(WarpTheme.colors.background.default)
            .padding(
                start = 10.dp,
                end = WarpTheme.dimensions.space05,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = 3,
    ) {
        // Each tile box is 6 dp larger than its image, which leaves room for the check badge at
        // the top-right corner. With a 64 dp image, size is about 21.3 dp: that is the inset of
        // placeholder icons, and the badge is 20 dp (64 / 3.2). The badge is a circle in the
        // background colour, inset by borderWidth2 to form a ring, then filled with positive or
        // disabled colour. Its final inset is 2 × fontScale clamped to 2–4 dp, so 3 dp at font
        // scale 1.5.
        updatedAds.forEachIndexed { index, ad ->
            AdImage(
                ad = ad,
                modifier = Modifier.size(adImageSize + 6.dp),
                imageModifier = Modifier
                    .size(adImageSize)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                isLastElement = index == updatedAds.size - 1,
                size = adImageSize / 3,
                isExpired = expired,
                checkMarkModifier = Modifier.size(adImageSize / 3.2f).clip(CircleShape).background(
                    WarpTheme.colors.background.default,
                    CircleShape,
                ).padding(WarpTheme.dimensions.borderWidth2).background(
                    if (expired) {
                        WarpTheme.colors.background.disabled
                    } else {
                        WarpTheme.colors.icon.positive
                    },
                    CircleShape,
                ).padding(kotlin.math.min(kotlin.math.max(2f * density.fontScale, 2f), 4f).dp),
            )
        }
    }
}

/**
 * Lays out the reward text and the reward image in a FlowRow with SpaceBetween. At font scale 1 or
 * below, the text column takes 70% of the width, so the image fits beside it. Above 1, the column
 * takes the full width, which makes FlowRow wrap the image onto the next line; the extra bottom
 * padding separates the two.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RewardSection(reward: Reward?) {
    val density = LocalDensity.current
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = WarpTheme.dimensions.space3, end = WarpTheme.dimensions.space15),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.Center,
    ) {
        Column(
            (
                if (density.fontScale <= 1f) {
                    Modifier
                        .fillMaxWidth(0.7f)
                        .padding(end = WarpTheme.dimensions.space15)
                } else {
                    Modifier
                        .fillMaxWidth()
                        .padding(end = WarpTheme.dimensions.space15, bottom = WarpTheme.dimensions.space15)
                }
                ).align(Alignment.CenterVertically),
        ) {
            reward?.title?.let {
                WarpText(modifier = Modifier.fillMaxWidth(), text = it, style = WarpTextStyle.BodyStrong)
            }
            // The spacer is drawn even when title or text is missing.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
            reward?.text?.let {
                WarpText(modifier = Modifier.fillMaxWidth(), text = it, style = WarpTextStyle.Body)
            }
        }
        // reward.ad may be null. RewardAdImage then shows the party placeholder with a dotted
        // border and a lock badge instead of the bump badge.
        RewardAdImage(
            ad = reward?.ad,
            size = sizeWithFontAdjustment(18.dp, 24.dp),
            modifier = Modifier
                .padding(end = 10.dp)
                .size(sizeWithFontAdjustment(64.dp, 96.dp) + 6.dp),
            imageModifier = Modifier
                .size(sizeWithFontAdjustment(64.dp, 96.dp))
                .clip(CircleShape),
        )
    }
}

/**
 * Chooses the tile content in this order. A null ad gets a placeholder: the party icon for the
 * last slot, the electronic icon otherwise. A deleted ad gets a landscape icon; an ad without
 * imageUri gets a white electronic icon on a positive or disabled fill. Any other ad is loaded
 * from imageUri with Glide. Images align BottomStart inside the larger box, so the check badge at
 * TopEnd overlaps the tile's top-right corner.
 */
@Composable
private fun AdImage(
    ad: Ad?,
    modifier: Modifier,
    imageModifier: Modifier,
    checkMarkModifier: Modifier,
    size: Dp,
    isLastElement: Boolean = false,
    isExpired: Boolean = false,
) {
    Box(modifier) {
        when {
            ad == null -> {
                // if placeholder
                Image(
                    painter = painterResource(id = if (isLastElement) R.drawable.ic_placeholder_party else R.drawable.ic_placeholder_electronic),
                    contentDescription = null,
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        )
                        .padding(size)
                        .align(Alignment.BottomStart),
                    colorFilter = ColorFilter.tint(
                        color = WarpTheme.colors.icon.subtle,
                    ),
                )
            }

            // The == true comparison treats a null deleted flag as not deleted, so such an ad
            // moves on to the imageUri check.
            ad.deleted == true -> {
                // if image deleted
                Image(
                    painter = rememberVectorPainter(WarpIconResources.landscape.vector),
                    contentDescription = null,
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        )
                        .padding(size)
                        .align(Alignment.BottomStart),
                    colorFilter = ColorFilter.tint(
                        color = WarpTheme.colors.icon.subtle,
                    ),
                )
            }

            // Border comes before background and padding, so the fill covers the whole clipped
            // tile while the icon is inset by size.
            ad.imageUri == null -> {
                // if no image
                Image(
                    painter = painterResource(id = R.drawable.ic_placeholder_electronic),
                    contentDescription = null,
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        )
                        .background(
                            color = if (isExpired) {
                                WarpTheme.colors.background.disabled
                            } else {
                                WarpTheme.colors.background.positive
                            },
                        )
                        .padding(size)
                        .align(Alignment.BottomStart),
                    colorFilter = ColorFilter.tint(
                        color = Color.White,
                    ),
                )
            }

            else -> {
                GlideImage(
                    imageModel = if (ad.deleted == true) {
                        painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image)
                    } else {
                        ad.imageUri
                    },
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        )
                        .align(Alignment.BottomStart),
                    contentDescription = null,
                )
            }
        }
        // Every non-null ad gets the check badge, including deleted ones and ones without an
        // image. Only empty placeholder slots go without it.
        if (ad != null) {
            Icon(
                painter = rememberVectorPainter(WarpIconResources.check.vector),
                contentDescription = null,
                modifier = checkMarkModifier.align(Alignment.TopEnd),
                tint = Color.White,
            )
        }
    }
}

/**
 * Circular version of the tile logic with the same branch order. A null ad uses a dotted circular
 * border instead of a solid one. The no-image fill is always the positive colour, because this
 * function has no expired input. The image aligns TopStart, and the corner badge aligns BottomEnd
 * in the 6 dp slack.
 */
@Composable
private fun RewardAdImage(
    ad: Ad?,
    modifier: Modifier,
    size: Dp,
    imageModifier: Modifier,
) {
    Box(modifier) {
        when {
            ad == null -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_placeholder_party),
                    contentDescription = null,
                    modifier = imageModifier
                        .dottedCircleBorder(4f, WarpTheme.colors.border.default, 12f, 12f)
                        .padding(size)
                        .align(Alignment.TopStart),
                    colorFilter = ColorFilter.tint(
                        color = WarpTheme.colors.icon.subtle,
                    ),
                )
            }

            ad.deleted == true -> {
                Image(
                    painter = rememberVectorPainter(WarpIconResources.landscape.vector),
                    contentDescription = null,
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            CircleShape,
                        )
                        .padding(size)
                        .align(Alignment.TopStart),
                    colorFilter = ColorFilter.tint(
                        color = WarpTheme.colors.icon.subtle,
                    ),
                )
            }

            ad.imageUri == null -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_placeholder_electronic),
                    contentDescription = null,
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            CircleShape,
                        )
                        .background(
                            color = WarpTheme.colors.background.positive,
                        )
                        .padding(size)
                        .align(Alignment.TopStart),
                    colorFilter = ColorFilter.tint(
                        color = Color.White,
                    ),
                )
            }

            else -> {
                GlideImage(
                    imageModel = if (ad.deleted == true) {
                        painterResource(id = no.fenrivex.dna.R.drawable.ic_no_image)
                    } else {
                        ad.imageUri
                    },
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            CircleShape,
                        )
                        .align(Alignment.TopStart),
                    contentDescription = null,
                )
            }
        }
        // The badge shows the bump icon when an ad exists and the lock icon otherwise. The lock
        // gets less padding, so it draws larger inside the same circle. The shadow uses white in
        // dark theme and black in light theme.
        Icon(
            painter = painterResource(id = if (ad != null) R.drawable.ic_bump else R.drawable.ic_lock),
            contentDescription = null,
            modifier = Modifier
                .shadow(
                    elevation = 2.dp,
                    shape = CircleShape,
                    ambientColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                    spotColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                )
                .size(sizeWithFontAdjustment(25.dp, 37.5.dp))
                .clip(CircleShape)
                .background(
                    WarpTheme.colors.background.default,
                    CircleShape,
                )
                .padding(
                    if (ad != null) sizeWithFontAdjustment(9.dp, 12.dp) else sizeWithFontAdjustment(6.dp, 9.dp),
                )
                .align(Alignment.BottomEnd),
            tint = WarpTheme.colors.icon.default,
        )
    }
}

/**
 * Previews run in light and dark mode, plus font scales 1.5 and 2 with taller canvases to exercise
 * the wrapping and size clamps. Each state from AdBumpScreenPreviewStateProvider is rendered
 * inside NMPTheme.
 */
@Preview(heightDp = 1200, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(heightDp = 1200, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, heightDp = 3000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2f, heightDp = 3000, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
fun AdBumpScreenPreview(@PreviewParameter(AdBumpScreenPreviewStateProvider::class) state: ResultState<AdBumpData>) {
    NMPTheme {
        AdBumpScreenContent(
            navigateUp = { },
            state = state,
            onEvent = {},
            onRetry = {},
        )
    }
}
