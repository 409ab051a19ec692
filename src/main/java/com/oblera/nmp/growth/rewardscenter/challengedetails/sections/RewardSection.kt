/*
 * Shows one reward as a flowing row: a title and body text column, then one visual picked from the
 * reward's fields. A voucher code becomes a tappable chip that copies the code to the clipboard. A
 * reward with progress gets a ringed icon with an hourglass badge. Anything else goes to an
 * ad-based image with a bump or lock badge. Sizes are passed through sizeWithFontAdjustment as
 * pairs, such as 64.dp and 96.dp, and the column width depends on the font scale, which decides
 * whether the visual sits beside the text or wraps below it.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails.sections

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Ad
import com.oblera.nmp.growth.data.Progress
import com.oblera.nmp.growth.data.ProgressType
import com.oblera.nmp.growth.data.Reward
import com.oblera.nmp.growth.util.compose.DottedBorderConfig
import com.oblera.nmp.growth.util.compose.dottedCircleBorder
import com.oblera.nmp.growth.util.compose.dottedCircleBorderWithSteps
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import java.util.Locale
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Entry point for the section; a null reward is allowed and renders an empty text column plus the
 * placeholder image with a lock badge, because every check below is null-safe and falls through to
 * the last branch.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun RewardSection(modifier: Modifier, reward: Reward?) {
    // Read once so the column modifier below can switch layouts; values above 1 mean the user has
    // enlarged system text.
    val fontScale = LocalDensity.current.fontScale

    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space15,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.Center,
    ) {

        // At fontScale <= 1 the column takes 65% of the width, leaving room for the visual on the
        // same FlowRow line. Above 1, for example 1.3, the column fills the whole width, so
        // FlowRow pushes the visual onto the next line, and the extra bottom padding separates the
        // two.
        Column(
            modifier = if (fontScale <= 1) {
                Modifier
                    .fillMaxWidth(0.65f)
                    .padding(end = WarpTheme.dimensions.space15)
                    .align(Alignment.CenterVertically)
            } else {
                Modifier
                    .fillMaxWidth()
                    .padding(
                        end = WarpTheme.dimensions.space15,
                        bottom = WarpTheme.dimensions.space15,
                    )
                    .align(Alignment.CenterVertically)
            },
        ) {
            // Title and body are each skipped when null, while the spacer between them is always
            // emitted, so a reward with only body text still starts 0.5 spacing lower.
            reward?.title?.let {
                TextWithHtmlTags(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = WarpTextStyle.BodyStrong,
                )
            }

            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))

            reward?.text?.let {
                TextWithHtmlTags(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth(),
                )
            }
        }

        // The branches set precedence: a voucher code wins even when progress or an ad is also
        // present, progress comes next, and only rewards with neither reach the ad image branch.
        if (reward?.voucherCode != null) {
            VoucherCodeRow(
                modifier = Modifier.align(Alignment.CenterVertically),
                voucherCode = reward.voucherCode,
            )
        } else if (reward?.progress != null) {
            // The box is 6.dp larger than the circular image (70.dp against 64.dp at the smaller
            // size), so the badge aligned to the box's bottom-end corner overhangs the image edge
            // instead of covering its centre.
            RewardIcon(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(sizeWithFontAdjustment(64.dp, 96.dp) + 6.dp)
                    .align(Alignment.CenterVertically),
                imageModifier = Modifier
                    .size(sizeWithFontAdjustment(64.dp, 96.dp))
                    .clip(shape = CircleShape),
                iconName = reward.icon,
                padding = sizeWithFontAdjustment(18.dp, 24.dp),
                progress = reward.progress,
            )
        } else {
            // Lowercased with Locale.ROOT so the name does not change with the device language
            // (for example the Turkish dotless i), which keeps icon-name lookups consistent.
            val iconName = reward?.icon?.lowercase(Locale.ROOT)

            RewardAdImage(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(sizeWithFontAdjustment(64.dp, 96.dp) + 6.dp),
                imageModifier = Modifier
                    .size(sizeWithFontAdjustment(64.dp, 96.dp))
                    .clip(shape = CircleShape),
                ad = reward?.ad,
                iconName = iconName,
                padding = sizeWithFontAdjustment(18.dp, 24.dp),
            )
        }
    }
}

/**
 * Renders the voucher code as a rounded chip; tapping anywhere inside the background copies the
 * code.
 */
@Composable
internal fun VoucherCodeRow(
    modifier: Modifier,
    voucherCode: String,
) {
    // Captured during composition because LocalContext cannot be read inside the click lambda,
    // which runs outside composition.
    val context = LocalContext.current
    // Modifier order matters: the first padding acts as an outer margin, then the background and
    // click area are applied, and the last padding insets the text and icon inside the tinted,
    // clickable region.
    Row(
        modifier = modifier
            .padding(end = WarpTheme.dimensions.space15)
            .padding(vertical = WarpTheme.dimensions.space05)
            .background(
                color = WarpTheme.colors.background.subtle,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            )
            .clickable {
                // The clipboard entry is plain text labelled "Voucher code"; no confirmation is
                // shown to the user from this code.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Voucher code", voucherCode)
                clipboard.setPrimaryClip(clip)
            }
            .padding(
                horizontal = WarpTheme.dimensions.space1,
                vertical = WarpTheme.dimensions.space05,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        WarpText(
            text = voucherCode,
            modifier = Modifier,
            style = WarpTextStyle.BodyStrong,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space05))
        // scaleX = -1 mirrors the copy icon horizontally without changing its layout size.
        WarpIcon(
            icon = WarpIconResource(
                ImageVector.vectorResource(R.drawable.ic_copy_primary_24dp),
                stringResource(R.string.copy_icon_desc),
            ),
            size = sizeWithFontAdjustment(12.dp, 18.dp),
            modifier = Modifier.graphicsLayer(scaleX = -1f),
        )
    }
}

/**
 * Chooses the circular image from the ad's state and overlays a badge at the bottom-end corner of
 * the box.
 */
@Composable
private fun RewardAdImage(
    ad: Ad?,
    iconName: String?,
    modifier: Modifier,
    imageModifier: Modifier,
    padding: Dp,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Order is significant: after the first branch the compiler smart-casts ad to non-null,
        // and deleted is compared with true so that a null or false value falls through to the
        // image checks.
        when {
            // No ad at all shows a tinted placeholder inside a dashed circle (12px dashes, 12px
            // gaps, 4px wide) instead of a solid border.
            ad == null -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_placeholder_party),
                    contentDescription = null,
                    modifier = imageModifier
                        .dottedCircleBorder(
                            borderWidth = 4f,
                            color = WarpTheme.colors.border.default,
                            dashLength = 12f,
                            gapLength = 12f,
                        )
                        .padding(padding)
                        .align(Alignment.TopStart),
                    colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
                )
            }

            ad.deleted == true -> {
                // An unknown or null name yields null and falls back to the medal; the content
                // description is always the medal's, even when another icon is drawn.
                val activeIcon = iconName?.lowercase(Locale.ROOT)?.let {
                    WarpIconResources.getIconByName(it)
                }

                val icon = activeIcon ?: WarpIconResources.awardMedal

                Image(
                    painter = rememberVectorPainter(icon.vector),
                    contentDescription = WarpIconResources.awardMedal.description,
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            CircleShape,
                        )
                        .background(
                            WarpTheme.colors.background.positive,
                            CircleShape,
                        )
                        .padding(padding)
                        .align(Alignment.TopStart),
                    colorFilter = ColorFilter.tint(Color.White),
                )
            }

            // A live ad without an image shows a generic landscape icon on the positive
            // background, styled the same way as the deleted case.
            ad.imageUri == null -> {
                Image(
                    painter = rememberVectorPainter(WarpIconResources.landscape.vector),
                    contentDescription = WarpIconResources.landscape.description,
                    modifier = imageModifier
                        .border(
                            WarpTheme.dimensions.borderWidth1,
                            WarpTheme.colors.border.default,
                            CircleShape,
                        )
                        .background(
                            WarpTheme.colors.background.positive,
                            CircleShape,
                        )
                        .padding(padding)
                        .align(Alignment.TopStart),
                    colorFilter = ColorFilter.tint(Color.White),
                )
            }

            else -> {
                // A present image URI is loaded by Glide and drawn untinted and without inner
                // padding, so the photo fills the clipped circle.
                GlideImage(
                    imageModel = ad.imageUri,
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
        // The badge is a bump icon whenever an ad exists, including deleted ones, and a lock only
        // when ad is null; the bump also gets larger inner padding (9/12 dp against 6/9 dp).
        WarpIcon(
            icon = WarpIconResource(
                ImageVector.vectorResource(if (ad != null) R.drawable.ic_bump else R.drawable.ic_lock),
                if (ad != null) {
                    stringResource(R.string.bump_icon_desc)
                } else {
                    stringResource(R.string.lock_icon_desc)
                },
            ),
            size = sizeWithFontAdjustment(25.dp, 37.5.dp),
            modifier = Modifier
                .shadow(
                    WarpTheme.dimensions.shadowSmall,
                    CircleShape,
                    ambientColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                    spotColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                )
                .clip(CircleShape)
                .background(
                    WarpTheme.colors.background.default,
                    CircleShape,
                )
                .padding(
                    if (ad != null) {
                        sizeWithFontAdjustment(
                            9.dp,
                            12.dp,
                        )
                    } else {
                        sizeWithFontAdjustment(
                            6.dp,
                            9.dp,
                        )
                    },
                )
                .align(Alignment.BottomEnd),
        )
    }
}

/**
 * Draws the reward icon with a segmented progress ring and always overlays an hourglass badge.
 */
@Composable
private fun RewardIcon(
    iconName: String?,
    modifier: Modifier,
    imageModifier: Modifier,
    padding: Dp,
    progress: Progress?,
) {
    // The hourglass badge is drawn last so it stacks above the icon, and it uses the same 25/37.5
    // dp size and shadow as the ad badge.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Reward icon
        if (iconName == null) {
            // With no icon name the medal is used. A PERCENTAGE progress draws the ring with no
            // gaps, while other types leave 4.dp gaps between step segments. Missing progress
            // counts as 0 steps and 0 completed.
            Image(
                painter = rememberVectorPainter(WarpIconResources.awardMedal.vector),
                contentDescription = WarpIconResources.awardMedal.description,
                modifier = imageModifier
                    .dottedCircleBorderWithSteps(
                        config = DottedBorderConfig(
                            borderWidth = WarpDimensions.borderWidth3,
                            gapLength = if (progress?.progressType == ProgressType.PERCENTAGE) {
                                0.dp
                            } else {
                                4.dp
                            },
                            steps = progress?.totalSteps ?: 0,
                            completedSteps = progress?.completedSteps ?: 0,
                            completedColor = WarpTheme.colors.components.navBar.iconSelected,
                            defaultColor = WarpTheme.colors.border.default,
                        ),
                    )
                    .padding(padding)
                    .align(Alignment.TopStart),
                colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
            )
        } else {
            // The name is lowercased before lookup, and an unrecognised name falls back to the
            // medal vector; the description is always the medal's regardless of the icon drawn.
            val activeIcon = WarpIconResources.getIconByName(iconName.lowercase(Locale.ROOT))
            val painter = activeIcon?.vector ?: WarpIconResources.awardMedal.vector
            val imageDescription = WarpIconResources.awardMedal.description

            Image(
                painter = rememberVectorPainter(painter),
                contentDescription = imageDescription,
                modifier = imageModifier
                    .dottedCircleBorderWithSteps(
                        config = DottedBorderConfig(
                            borderWidth = WarpDimensions.borderWidth3,
                            gapLength = if (progress?.progressType == ProgressType.PERCENTAGE) {
                                0.dp
                            } else {
                                4.dp
                            },
                            steps = progress?.totalSteps ?: 0,
                            completedSteps = progress?.completedSteps ?: 0,
                            completedColor = WarpTheme.colors.components.navBar.iconSelected,
                            defaultColor = WarpTheme.colors.border.default,
                        ),
                    )
                    .padding(padding)
                    .align(Alignment.TopStart),
                colorFilter = ColorFilter.tint(WarpTheme.colors.icon.subtle),
            )
        }

        // Hourglass icon
        WarpIcon(
            icon = WarpIconResource(
                ImageVector.vectorResource(R.drawable.ic_hourglass),
                stringResource(R.string.hourglass_icon_desc),
            ),
            size = sizeWithFontAdjustment(25.dp, 37.5.dp),
            modifier = Modifier
                .shadow(
                    WarpTheme.dimensions.shadowSmall,
                    CircleShape,
                    ambientColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                    spotColor = if (isSystemInDarkTheme()) Color.White else Color.Black,
                )
                .clip(CircleShape)
                .background(
                    WarpTheme.colors.background.default,
                    CircleShape,
                )
                .padding(sizeWithFontAdjustment(4.dp, 6.dp))
                .align(Alignment.BottomEnd),
        )
    }
}
