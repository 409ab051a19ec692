/*
 * Renders the next-step card of a challenge details screen: a bordered column with HTML text, one
 * to many action buttons and an optional reward block, and a grid of ad thumbnails drawn over the
 * card's upper edge. The grid writes its measured pixel height into a remembered int state through
 * onGloballyPositioned, and the column's inner top padding is recomputed from that height so the
 * card's content starts below the grid. AdGridSection pads the ads with empty slots up to the
 * required step count and lays them out three per row. AdImage picks one look per slot and adds a
 * check badge to completed ads.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.util.compose.getButtonStyle
import com.oblera.nmp.growth.util.compose.isInPreview
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.white
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.dna.R as DnaR
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Reads the next-step actions, text, ads and placeholder icon, the reward section, and the expired
 * flag and required step count from the response's context. Every button reports its Action to
 * onActionClicked first and then opens the action's link with the platform URI handler.
 */
@Composable
fun ChallengeDetailsNextStepSection(modifier: Modifier, data: ChallengeDetailsResponse, onActionClicked: (Action) -> Unit) {
    val density = LocalDensity.current

    val fontScale = density.fontScale

    // Scales the thumbnail size with the user's font scale, clamped to 64–96 dp: fontScale 1.3
    // gives 83.2 dp, 2.0 gives 128 clamped to 96, 0.85 gives 54.4 raised to 64. AdGridSection
    // repeats this formula, and the card's offset below assumes both match.
    val iconGridSize = (64.dp * fontScale).coerceAtLeast(64.dp).coerceAtMost(96.dp)

    val spaceLength = 6.dp

    // Pixel height of the ad grid, written by the grid's onGloballyPositioned callback. It starts
    // at 0, so the first frame lays out the card as if no grid were present, and each new measured
    // height triggers recomposition with the corrected padding.
    val currentAdHeight = remember { mutableIntStateOf(0) }

    val uriHandler = LocalUriHandler.current

    // The ad grid overlaps the top of the bordered column, so its content starts below the grid
    val topPadding = (currentAdHeight.intValue / density.density).dp - (iconGridSize / 2 + spaceLength)

    // Worked example: a 300 px grid at density 2.0 is 150 dp, minus 32 + 6 dp for a 64 dp icon
    // size, giving 112 dp, plus space3. With no ads the height stays 0, the sum is negative and is
    // clamped to 0 dp, or to 40 dp in a preview.
    val rewardMediaTop = (topPadding + WarpDimensions.space3).coerceAtLeast(if (isInPreview()) 40.dp else 0.dp)

    // Null when nextStep or its actions are null; null and 0 both reach the else branch, where the
    // safe-call loop draws no buttons.
    val actionCount = data.sections.nextStep?.actions?.count()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The outer top padding moves the border down by half a thumbnail plus 6 dp, so the grid,
        // aligned to the Box's top, straddles the border line. The inner padding after the border
        // then pushes the content below the grid's lower part.
        Column(
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .padding(top = (iconGridSize / 2) + spaceLength)
                    .border(
                        width = WarpTheme.dimensions.borderWidth1,
                        color = WarpTheme.colors.border.default,
                        shape = RoundedCornerShape(
                            WarpTheme.dimensions.borderRadius4,
                        ),
                    )
                    .padding(top = rewardMediaTop, bottom = WarpDimensions.space3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The text is drawn only when present, while the spacer after it is always added.
            data.sections.nextStep?.text?.let {
                TextWithHtmlTags(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = WarpTheme.dimensions.space3),
                    align = TextAlign.Center,
                )
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
            // Chooses the button layout by count: one full-width button, two buttons split by a
            // labelled separator, or a plain stacked list for any other count.
            when (actionCount) {
                1 -> {
                    // first() cannot throw here because this branch runs only when the count is
                    // exactly 1.
                    data.sections.nextStep?.actions?.let { actions ->
                        val action = actions.first()
                        // The callback runs before openUri, so the caller is notified even if
                        // opening the link throws.
                        WarpButton(
                            text = action.text,
                            onClick = {
                                onActionClicked(action)
                                uriHandler.openUri(action.link)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpTheme.dimensions.space3),
                            style = action.type.getButtonStyle(),
                        )
                    }
                }

                // Indexes 0 and 1 are safe because this branch requires exactly two actions.
                2 -> {
                    data.sections.nextStep?.actions?.let { actions ->
                        val firstAction = actions[0]
                        WarpButton(
                            text = firstAction.text,
                            onClick = {
                                onActionClicked(firstAction)
                                uriHandler.openUri(firstAction.link)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpTheme.dimensions.space3),
                            style = firstAction.type.getButtonStyle(),
                        )
                        // Two dividers with equal weight share the width left over by the
                        // separator text, keeping the text centred; each divider's outer padding
                        // is space4 and its inner padding space1.
                        Row(
                            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space3),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            HorizontalDivider(
                                modifier = Modifier
                                    .padding(
                                        start = WarpTheme.dimensions.space4,
                                        end = WarpTheme.dimensions.space1,
                                    )
                                    .weight(1f),
                                color = WarpTheme.colors.border.default,
                            )
                            WarpText(
                                text = stringResource(R.string.btn_separator_text),
                                color = WarpTheme.colors.text.subtle,
                                style = WarpTextStyle.BodyStrong,
                            )
                            HorizontalDivider(
                                modifier = Modifier
                                    .padding(
                                        start = WarpTheme.dimensions.space1,
                                        end = WarpTheme.dimensions.space4,
                                    )
                                    .weight(1f),
                                color = WarpTheme.colors.border.default,
                            )
                        }
                        val secondAction = actions[1]

                        WarpButton(
                            text = secondAction.text,
                            onClick = {
                                onActionClicked(secondAction)
                                uriHandler.openUri(secondAction.link)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpTheme.dimensions.space3),
                            style = secondAction.type.getButtonStyle(),
                        )
                    }
                }

                else -> {
                    // Covers three or more actions; a zero-size list and a null list both draw
                    // nothing here.
                    data.sections.nextStep?.actions?.forEachIndexed { index, action ->
                        WarpButton(
                            text = action.text,
                            onClick = {
                                onActionClicked(action)
                                uriHandler.openUri(action.link)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = WarpTheme.dimensions.space3),
                            style = action.type.getButtonStyle(),
                        )
                        // Adds a space1 gap between buttons but not after the last one; the list
                        // is re-read from data to get lastIndex.
                        if (index != data.sections.nextStep?.actions?.lastIndex) {
                            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
                        }
                    }
                }
            }
            // The reward block appears only when the response has a reward section, separated from
            // the buttons by a divider with space3 above and below.
            data.sections.reward?.let {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                HorizontalDivider(color = WarpTheme.colors.border.default)
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                RewardSection(modifier = Modifier, reward = data.sections.reward)
            }
        }

        // Declared after the Column inside the Box, so the grid draws on top of the card's border.
        // With no ads, nothing writes currentAdHeight and it stays 0.
        data.sections.nextStep?.ads?.let {
            val expired = data.context.expired
            val requiredQty = data.context.requiredSteps
            val iconName = data.sections.nextStep?.placeholderIcon
            // The onGloballyPositioned callback is the only writer of currentAdHeight, closing the
            // loop that sets the card's top padding.
            AdGridSection(
                modifier =
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(horizontal = WarpTheme.dimensions.space6)
                    .onGloballyPositioned { coordinates ->
                        currentAdHeight.intValue = coordinates.size.height
                    },
                expired = expired,
                list = it,
                requiredSteps = requiredQty,
                placeholderIconName = iconName,
            )
        }
    }
}

/**
 * Pads the ads with null slots up to requiredSteps: 2 ads with requiredSteps 5 give 2 ads plus 3
 * nulls, shown as a row of 3 and a centred row of 2. When requiredSteps is not above the ad count,
 * the list is used unchanged and no slot is added.
 */
@Composable
fun AdGridSection(
    modifier: Modifier,
    expired: Boolean,
    list: List<Ad>,
    requiredSteps: Int,
    placeholderIconName: String?,
) {
    // Fill the remaining required steps with empty slots
    val localItemList =
        if (requiredSteps < list.size) list else list + (list.size until requiredSteps).map { null }
    val density = LocalDensity.current

    val fontScale = density.fontScale

    // Must match iconGridSize in ChallengeDetailsNextStepSection, which offsets the card by half
    // of this size.
    val adIconSize = (64.dp * fontScale).coerceAtLeast(64.dp).coerceAtMost(96.dp)
    val grid = localItemList

    // The opaque default background hides the card border where the grid overlaps it; the start
    // padding of 10 dp and smaller end padding offset the 6 dp extra each slot reserves on its end
    // side for the badge.
    FlowRow(
        modifier =
            modifier
                .background(WarpTheme.colors.background.default)
                .padding(start = 10.dp, end = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.Center,
        maxItemsInEachRow = 3,
    ) {
        // Only the last slot gets disabled = true, whatever it holds; AdImage uses that flag only
        // for empty slots, so in the 5-slot example the final empty slot at index 4 shows the
        // party placeholder.
        for (indexed in grid.withIndex()) {
            val ad = indexed.value
            // Each slot box is 6 dp larger than the image, which sits at the bottom start, leaving
            // room for the badge at the top end. The badge is an adIconSize / 3.2 circle, 20 dp at
            // 64 dp: an outer ring in the background colour, border width 2, then a
            // positive-coloured or, when expired, disabled fill, with inner padding scaled by font
            // and clamped to space025–space05. The placeholder icon is looked up by lowercased
            // name and is null when the name is missing or not found.
            AdImage(
                ad = ad,
                modifier = Modifier.size(6.dp + adIconSize),
                imageModifier = Modifier.size(adIconSize).clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                badgeModifier =
                    Modifier
                        .size(adIconSize / 3.2f)
                        .clip(shape = CircleShape)
                        .background(
                            color = WarpTheme.colors.background.default,
                            shape = CircleShape,
                        ).padding(WarpTheme.dimensions.borderWidth2)
                        .background(
                            shape = CircleShape,
                            color = if (expired) WarpTheme.colors.background.disabled else WarpTheme.colors.icon.positive,
                        ).padding(
                            (WarpTheme.dimensions.space025 * fontScale)
                                .coerceAtLeast(WarpTheme.dimensions.space025)
                                .coerceAtMost(WarpTheme.dimensions.space05),
                        ),
                iconSize = adIconSize / 3,
                disabled = indexed.index == grid.size - 1,
                isBlurred = expired,
                placeholderIcon =
                placeholderIconName?.lowercase()?.let { lowerCasedName ->
                    WarpIconResources.getIconByName(lowerCasedName)?.vector
                },
            )
        }
    }
}

/**
 * The when branches are checked in order: empty slot, deleted ad, ad without an image, then ad
 * with an image. The completed badge is drawn on top independently of the branch taken.
 */
@Composable
fun AdImage(
    ad: Ad?,
    modifier: Modifier,
    imageModifier: Modifier,
    badgeModifier: Modifier,
    iconSize: Dp,
    disabled: Boolean = false,
    isBlurred: Boolean = false,
    placeholderIcon: ImageVector?,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when {
            // An empty slot shows the party drawable when disabled, else the placeholder vector or
            // the award medal. Padding by iconSize inside the bordered image shrinks the icon: a
            // 64 dp image with iconSize about 21.3 dp leaves about 21.3 dp for the drawn icon.
            ad == null -> {
                Image(
                    painter =
                    if (disabled) {
                        painterResource(id = R.drawable.ic_placeholder_party)
                    } else {
                        placeholderIcon?.let {
                            rememberVectorPainter(
                                image = it,
                            )
                        } ?: rememberVectorPainter(
                            image = WarpIconResources.awardMedal.vector,
                        )
                    },
                    contentDescription = null,
                    modifier =
                    imageModifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        ).padding(iconSize)
                        .align(Alignment.BottomStart),
                    colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
                )
            }

            // Compared to true because deleted is nullable; a null value falls through to the
            // image checks. Because this branch comes first, a deleted ad never loads its image
            // even when it has a URI.
            ad.deleted == true -> {
                Image(
                    painter =
                    placeholderIcon?.let {
                        rememberVectorPainter(
                            image = it,
                        )
                    } ?: rememberVectorPainter(
                        image = WarpIconResources.awardMedal.vector,
                    ),
                    contentDescription = WarpIconResources.awardMedal.description,
                    modifier =
                    imageModifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        ).background(
                            color =
                            if (isBlurred) {
                                // Expired challenges grey out the tile instead of showing the
                                // positive fill.
                                WarpTheme.colors.background.disabled
                            } else {
                                WarpTheme.colors.background.positive
                            },
                        ).padding(iconSize)
                        .align(Alignment.BottomStart),
                    colorFilter = ColorFilter.tint(white),
                )
            }

            // An ad without an image shows a landscape icon tinted white on a disabled background
            // when expired, or subtle on the default background otherwise.
            ad.imageUri == null -> {
                Image(
                    painter = rememberVectorPainter(image = WarpIconResources.landscape.vector),
                    contentDescription = stringResource(id = DnaR.string.accessibility_ad_no_picture),
                    modifier =
                    imageModifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        ).background(
                            color =
                            if (isBlurred) {
                                WarpTheme.colors.background.disabled
                            } else {
                                WarpTheme.colors.background.default
                            },
                        ).padding(iconSize)
                        .align(Alignment.BottomStart),
                    colorFilter = ColorFilter.tint(if (isBlurred) white else WarpTheme.colors.icon.subtle),
                )
            }

            else -> {
                // Only this branch loads a remote image, and it has no inner padding, so the
                // picture fills the rounded image area.
                GlideImage(
                    imageModel = ad.imageUri,
                    modifier =
                    imageModifier
                        .border(
                            width = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                        ).align(Alignment.BottomStart),
                    contentDescription = stringResource(id = no.fenrivex.dna.R.string.accessibility_ad_picture),
                )
            }
        }
        // The safe call with == true shows the badge only for a non-null ad whose completed flag
        // is true; empty slots never get a badge.
        if (ad?.completed == true) {
            Icon(
                painter = rememberVectorPainter(image = WarpIconResources.check.vector),
                contentDescription = WarpIconResources.check.description,
                modifier = badgeModifier.align(Alignment.TopEnd),
                tint = Color.White,
            )
        }
    }
}
