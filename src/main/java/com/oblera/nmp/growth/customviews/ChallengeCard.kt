/*
 * Renders a reward challenge as a Compose card, picking an unlocked or a locked layout by whether
 * the challenge carries locked text. Both layouts share one shape: an icon inside a dotted circle
 * on the left, a thin vertical divider, then a text column on the right, with sizes passed in
 * pairs to sizeWithFontAdjustment. The unlocked card reads the challenge's progress to set up the
 * circle and sends taps through navigateToChallengeDetails. That function wraps a details link in
 * a screen destination and hands it to the context's navigator. The locked card draws a dashed
 * rectangle in place of a shadow and takes no taps.
 */
package com.oblera.nmp.growth.customviews

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.ActionsRewardCenter
import com.oblera.nmp.growth.data.Challenge
import com.oblera.nmp.growth.data.ChallengeProgress
import com.oblera.nmp.growth.data.Details
import com.oblera.nmp.growth.data.ProgressType
import com.oblera.nmp.growth.navigation.GrowthScreens
import com.oblera.nmp.growth.util.compose.dottedCircleBorderWithSteps
import com.oblera.nmp.growth.util.compose.dottedRectangleBorder
import com.oblera.nmp.growth.util.compose.DottedBorderConfig
import com.oblera.nmp.growth.util.compose.sizeWithFontAdjustment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import java.util.Locale
import no.fenrivex.android.navigation.navigator
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

/**
 * Entry point for callers. It passes the same modifier and challenge on to exactly one of the two
 * layouts.
 */
@Composable
fun ChallengeCard(
    modifier: Modifier,
    challenge: Challenge,
) {
    // Any non-null lockedText selects the locked layout, even if the challenge also has progress
    // or actions; those fields are then never drawn.
    if (challenge.lockedText != null) {
        LockedChallengeCard(modifier = modifier, challenge = challenge)
    } else {
        UnlockedChallengeCard(modifier = modifier, challenge = challenge)
    }
}

/**
 * Card for an available challenge. It shows progress, optional body text, an optional expiry line
 * and an optional details link; any part whose field is null is left out along with its spacer.
 */
@Composable
fun UnlockedChallengeCard(
    modifier: Modifier,
    challenge: Challenge,
) {
    // Read once at composition, so both click lambdas below capture the same context for
    // navigation.
    val context = LocalContext.current
    // height(IntrinsicSize.Min) gives the box a measured height taken from its content. The
    // VerticalDivider inside can then stretch to the taller of the two columns instead of having
    // no bounded height to fill.
    Box(
        modifier = modifier
            .padding(bottom = WarpTheme.dimensions.space2)
            .shadow(
                elevation = WarpTheme.dimensions.shadowSmall,
                shape = WarpTheme.shapes.roundedMedium,
            ).height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart,
    ) {
        // Modifier order matters here: the background and the click area are applied before the
        // padding, so the whole padded surface reacts to a tap, not just the inset content.
        Row(
            modifier =
                Modifier
                    .background(WarpTheme.colors.surface.elevated200)
                    .fillMaxWidth()
                    .clickable {
                        // The whole row navigates only when actions, details and link are all
                        // present; with no actions a tap does nothing.
                        challenge.actions?.details?.link?.let { link ->
                            navigateToChallengeDetails(
                                link,
                                context
                            )
                        }
                    }
                    .padding(WarpTheme.dimensions.space3),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Left column: the icon with its progress ring, and the progress label under it. It is
            // centred vertically against the text column.
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The name is lowercased with Locale.ROOT so the lookup does not change with the
                // device language. For example "babyOnesie" is looked up as "babyonesie". If the
                // icon is null or the lookup finds nothing, awardMedal is used.
                val iconResource =
                    challenge.icon?.lowercase(Locale.ROOT)?.let { WarpIconResources.getIconByName(it) }
                        ?: WarpIconResources.awardMedal

                // The ring takes its segment count and filled count from progress. With the
                // preview's data (3 total, 1 completed, STEP type) it gets steps 3, completedSteps
                // 1 and a gap of space1. With no progress it gets 1 step, 0 completed and no gap.
                WarpIcon(
                    modifier = Modifier
                        .dottedCircleBorderWithSteps(
                            config =
                                DottedBorderConfig(
                                    borderWidth = sizeWithFontAdjustment(
                                        WarpTheme.dimensions.borderWidth3,
                                        8.dp
                                    ),
                                    gapLength = if (challenge.progress?.progressType == ProgressType.STEP) {
                                        // A gap between segments is used only for STEP progress;
                                        // every other type, and missing progress, gets 0.dp.
                                        WarpTheme.dimensions.space1
                                    } else {
                                        0.dp
                                    },
                                    steps = challenge.progress?.totalSteps ?: 1,
                                    completedSteps = challenge.progress?.completedSteps ?: 0,
                                    completedColor = WarpTheme.colors.components.navBar.iconSelected,
                                    defaultColor = WarpTheme.colors.border.default,
                                ),
                        ).padding(
                            sizeWithFontAdjustment(
                                WarpTheme.dimensions.space15,
                                WarpTheme.dimensions.space3
                            )
                        ),
                    icon = iconResource,
                    size = sizeWithFontAdjustment(
                        48.dp,
                        96.dp
                    ),
                    color = WarpTheme.colors.icon.subtle,
                )

                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))

                // When progress is null the label is an empty string, so the text slot and the
                // spacer above it still take space.
                WarpText(
                    text = challenge.progress?.label ?: "",
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.CaptionStrong,
                )
            }

            // A spacer, the divider and a second spacer set the gap between the icon column and
            // the text column; the locked card repeats this pattern.
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))

            VerticalDivider(
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default
            )
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))

            // Right column. fillMaxWidth lets the title and body wrap within whatever width the
            // left column leaves.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title and body go through TextWithHtmlTags, so inline tags such as <b> in
                // the server text are rendered, not shown as raw text.
                TextWithHtmlTags(
                    text = challenge.title,
                    style = WarpTextStyle.Title4
                )
                challenge.text?.let {
                    TextWithHtmlTags(
                        text = it,
                        style = WarpTextStyle.Caption
                    )
                }
                // The expiry text comes first in the row and the clock icon follows it. The whole
                // row and its spacer are left out when time is null.
                challenge.time?.let { expires ->
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
                    Row(
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                    ) {
                        TextWithHtmlTags(
                            text = expires,
                            style = WarpTextStyle.Caption
                        )
                        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space05))
                        WarpIcon(
                            icon = WarpIconResources.clock,
                            size = sizeWithFontAdjustment(
                                WarpTheme.dimensions.icon.small,
                                WarpTheme.dimensions.icon.large
                            ),
                        )
                    }
                }
                // When actions exist, the details text is drawn as a link. It has its own
                // clickable, so a tap on it is handled there and not by the row's clickable,
                // though both lead to the same destination.
                challenge.actions?.let { actions ->
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
                    TextWithHtmlTags(
                        text = actions.details.text,
                        modifier = Modifier.clickable {
                            // Unlike the row click, this reads details and link directly, with no
                            // null checks.
                            navigateToChallengeDetails(actions.details.link, context)
                        },
                        style = WarpTextStyle.Title4,
                        color = WarpTheme.colors.text.link,
                    )
                }
            }
        }
    }
}

/**
 * Card for a challenge that is not yet available. It has no shadow, no click handling and no
 * progress. It shows a question icon, the title, the optional expiry and the lock message.
 */
@Composable
fun LockedChallengeCard(
    modifier: Modifier,
    challenge: Challenge,
) {
    // Dash settings for the outer border all come from the theme; the dash and gap use the same
    // length (space05).
    val strokeWidth = WarpTheme.dimensions.borderWidth1
    val dashGap = WarpTheme.dimensions.space05
    val dashLength = WarpTheme.dimensions.space05
    val dashCornerRadius = WarpTheme.dimensions.borderRadius3
    val dashColor = WarpTheme.colors.border.default

    // height(IntrinsicSize.Min) is used here for the same reason as in the unlocked card: it gives
    // the divider a bounded height to fill.
    Box(
        modifier =
            modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .height(IntrinsicSize.Min)
                .dottedRectangleBorder(
                    borderWidth = strokeWidth,
                    color = dashColor,
                    gapLength = dashGap,
                    dashLength = dashLength,
                    cornerRadius = dashCornerRadius,
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier =
                Modifier
                    .background(WarpTheme.colors.background.default)
                    .padding(WarpTheme.dimensions.space3),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The ring is fixed at one step with none completed and no gap, the same settings
                // the unlocked card uses when progress is missing.
                WarpIcon(
                    modifier = Modifier
                        .dottedCircleBorderWithSteps(
                            config =
                                DottedBorderConfig(
                                    borderWidth = sizeWithFontAdjustment(
                                        WarpTheme.dimensions.borderWidth3,
                                        8.dp
                                    ),
                                    gapLength = 0.dp,
                                    steps = 1,
                                    completedSteps = 0,
                                    completedColor = WarpTheme.colors.components.navBar.iconSelected,
                                    defaultColor = WarpTheme.colors.border.default,
                                ),
                        ).padding(
                            sizeWithFontAdjustment(
                                WarpTheme.dimensions.space15,
                                WarpTheme.dimensions.space3
                            )
                        ),
                    icon = WarpIconResources.question,
                    size = sizeWithFontAdjustment(
                        48.dp,
                        96.dp,
                    ),
                    color = WarpTheme.colors.icon.subtle,
                )
            }

            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))

            VerticalDivider(
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default
            )
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space2))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Body text and actions are not shown here, even when the challenge has them.
                TextWithHtmlTags(
                    text = challenge.title,
                    style = WarpTextStyle.Title4
                )
                // The spacing is tighter than in the unlocked card: space05 above the row and
                // space025 before the clock icon, against space2 and space05 there.
                challenge.time?.let { expires ->
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
                    Row(
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                    ) {
                        TextWithHtmlTags(
                            text = expires,
                            style = WarpTextStyle.Caption
                        )
                        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space025))
                        WarpIcon(
                            icon = WarpIconResources.clock,
                            size = sizeWithFontAdjustment(
                                WarpTheme.dimensions.icon.small,
                                WarpTheme.dimensions.icon.large
                            ),
                        )
                    }
                }

                // This branch always runs when the card was chosen by ChallengeCard, because
                // lockedText is what selected this layout.
                challenge.lockedText?.let { locked ->
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
                    Row(
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The lock icon is built from a drawable resource, and its content
                        // description comes from a string resource so it can be translated.
                        WarpIcon(
                            icon = WarpIconResource(
                                vector =
                                    ImageVector
                                        .vectorResource(R.drawable.ic_lock),
                                contentDescription = stringResource(R.string.lock_icon_desc)
                            ),
                            size = sizeWithFontAdjustment(
                                14.dp,
                                28.dp
                            ),
                            color = WarpTheme.colors.text.subtle,
                        )
                        Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
                        TextWithHtmlTags(
                            text = locked,
                            style = WarpTextStyle.CaptionStrong,
                            color = WarpTheme.colors.text.subtle,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Plain function, not composable, so it can be called from click lambdas. It builds a
 * ChallengeDetails destination from the link and passes it, together with the context, to the
 * navigator.
 */
fun navigateToChallengeDetails(
    link: String,
    context: Context
) {
    // The navigator is taken from the context passed in, so callers must pass a context from which
    // one can be obtained, such as the LocalContext read by the card.
    val navigator = context.navigator
    navigator.set(context, GrowthScreens.ChallengeDetails(link))
}

/**
 * Four previews of the same card: the default, night mode, and font scales 1.5 and 2. The larger
 * font scales exercise the size pairs passed to sizeWithFontAdjustment.
 */
@Preview(showBackground = true)
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
    showBackground = true,
    fontScale = 1.5f,
)
@Preview(
    showBackground = true,
    fontScale = 2f,
)
@Composable
fun ChallengeCardPreview() {
    // Sample data with lockedText set to null, so the unlocked layout is shown. STEP progress with
    // 3 steps, 1 completed, yields a segmented ring with gaps. The text contains <b> tags for
    // TextWithHtmlTags to render.
    val item = Challenge(
        id = "",
        title = "Get free visibility for your next listing",
        text = "Add 1 new listing with Fix Ferdig in either <b>'Electronics and home appliances'</b> or <b>'Sports and outdoors'</b> categories.",
        time = "Expires in 5 days",
        progress = ChallengeProgress(
            totalSteps = 3,
            completedSteps = 1,
            progressType = ProgressType.STEP,
            label = "3/1"
        ),
        icon = "babyOnesie",
        actions = ActionsRewardCenter(
                details = Details(
                text = "See details",
                link = "https://dev.example/recommerce/rewards/challenge/933941230",
                startDate = null,
            ),
        ),
        lockedText = null,
        type = "",
    )
    // The card is drawn inside NMPTheme on the default background colour, filling the preview
    // width.
    NMPTheme {
        ChallengeCard(
            modifier = Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.default),
            challenge = item
        )
    }
}
