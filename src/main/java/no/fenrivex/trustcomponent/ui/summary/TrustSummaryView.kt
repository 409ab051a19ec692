/*
 * Renders a trust summary card with a circular total-score badge, an optional score-level label, a
 * review count and optional icon-and-label badge rows. There are three TrustSummary overloads, and
 * both data-driven ones end up in the overload that takes preformatted strings. The first collects
 * a Status from a Koin view model and renders only on Success. The second formats a raw score and
 * review count itself. Each data-driven overload sends one tracking event from a LaunchedEffect,
 * and TotalScore relies on TextWrapperBox to size its circle from a fixed sample text.
 */
package no.fenrivex.trustcomponent.ui.summary

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.math.max
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.component.koin.resourceProviderOf
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.trustcomponent.utils.Status
import no.fenrivex.trustcomponent.utils.TrackingHelper
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel

@Composable
fun TrustSummary(
    sdrnUserId: String,
    onClick: (() -> Unit)? = null,
    values: PaddingValues = PaddingValues(),
    onError: (Status.Error) -> Unit = {}
) {
    // The view model comes from Koin, so it keeps its summaryStatus flow across recompositions of
    // this composable.
    val viewModel = koinViewModel<TrustSummaryViewModel>()
    val pulseTrackerHelper = get<PulseTrackerHelper>()
    // collectAsState triggers a recomposition for every new emission, and its value may be null
    // before any result arrives.
    val summaryStatus: Status<TrustSummaryModel>? =
        viewModel.summaryStatus.collectAsState().value
    // Keyed on sdrnUserId, so the view model is handed the id once per distinct id rather than on
    // every recomposition.
    LaunchedEffect(sdrnUserId) {
        viewModel.sdrnUserId = sdrnUserId
    }
    // Keyed on the status value, so onError fires once per new Error instance and not again on
    // recomposition.
    LaunchedEffect(summaryStatus) {
        if (summaryStatus is Status.Error) {
            onError(summaryStatus)
        }
    }
    // Only a Success value draws a card; a null status and every other Status case render nothing
    // here.
    if (summaryStatus is Status.Success<TrustSummaryModel>) {
        // This effect sits inside the Success branch, so it leaves composition when the status
        // stops being Success. It records one view event per new Success value, using the raw
        // total score and review count.
        LaunchedEffect(summaryStatus) {
            val eventData = TrackingHelper.createViewSummaryClassifiedAd(
                (summaryStatus).data.totalScore, (summaryStatus).data.numberOfReviews
            )
            pulseTrackerHelper.track(eventData)
        }
        // The last two arguments are positional: padding values and an empty badge list, so this
        // path never shows badges.
        TrustSummary(
            onClick = onClick,
            totalScore = (summaryStatus).data.totalScore,
            scoreLevel = (summaryStatus).data.scoreLevel,
            numberOfReviews = (summaryStatus).data.numberOfReviewsFormatted,
            values,
            emptyList()
        )
    }

}

/**
 * Each icon is centred in a fixed 42dp-wide box so the labels line up even when icons differ in
 * width. The space parameter sets the icon's size, which is 24dp by default.
 */
@Composable
fun BadgeRow(@DrawableRes iconResId: Int, @StringRes labelResId: Int, tint: Color, space: Dp = 24.dp) {
    Row(
        modifier = Modifier.padding(top = 18.dp, end = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.width(42.dp), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(space),
                tint = tint
            )
        }
        WarpText(text = stringResource(labelResId), style = WarpTextStyle.Body)
    }
}

/**
 * Unlike the first overload, this one takes a raw Float score and an Int review count, formats
 * both locally, and reports tracking through the caller's onTrack instead of the injected tracker.
 */
@Composable
fun TrustSummary(
    sdrnUserId: String,
    onClick: (() -> Unit)? = null,
    score: Float,
    numberOfReviews: Int,
    values: PaddingValues = PaddingValues(),
    badges: List<Pair<Int, Int>> = listOf(),
    onTrack: (PulseEvent) -> Unit
) {
    val formattedScore = FormatUtils.formatScore(score)
    val formattedReviews = FormatUtils.formatNumberOfReviews(
        resourceProviderOf(LocalContext.current),
        numberOfReviews
    )
    // When ScoreLevel.fromScore yields null, scoreLevel stays null and the card below simply omits
    // the level line.
    val resId = ScoreLevel.fromScore(score)?.resId
    val scoreLevel = resId?.let { id -> stringResource(id) }
    // Keyed only on sdrnUserId, so a changed score for the same user does not send a second event.
    // The event carries the formatted score string alongside the unformatted review count.
    LaunchedEffect(sdrnUserId) {
        val eventData = TrackingHelper.createViewSummaryPublicProfile(
            formattedScore, numberOfReviews
        )
        onTrack(eventData)
    }
    TrustSummary(
        onClick = onClick,
        totalScore = formattedScore,
        scoreLevel = scoreLevel,
        numberOfReviews = formattedReviews,
        values, badges
    )
}

/**
 * This overload only lays out the strings it receives and does no formatting or tracking, which
 * makes it usable directly, as the preview does.
 */
@Composable
fun TrustSummary(
    onClick: (() -> Unit)? = null,
    totalScore: String,
    scoreLevel: String?,
    numberOfReviews: String,
    values: PaddingValues = PaddingValues(),
    badges: List<Pair<Int, Int>> = listOf()
) {
    // Modifier order matters here. The outer padding comes before the background, so it stays
    // outside the rounded shape. The clickable and the inner space2 padding come after it, so the
    // click area covers the whole shaded card including its inner padding.
    Column(
        modifier = Modifier
            .padding(values)
            .background(
                color = WarpTheme.colors.background.subtle, shape = WarpTheme.shapes.roundedMedium
            )
            .thenIfNonNull(onClick) {
                Modifier.clickable(onClick = it)
            }
            .padding(WarpTheme.dimensions.space2)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            verticalAlignment = Alignment.Top
        ) {
            TotalScore(scoreText = totalScore)
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A null or blank level line is skipped entirely, so the review count moves up
                // next to the score circle.
                if (!scoreLevel.isNullOrBlank()) {
                    WarpText(text = scoreLevel, style = WarpTextStyle.BodyStrong)
                }

                WarpText(text = numberOfReviews, style = WarpTextStyle.Body)
            }
        }
        // Each pair is read as (drawable id, string id). The badge column is emitted only when at
        // least one badge exists.
        if (badges.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                badges.forEach { (icon, label) ->
                    BadgeRow(icon, label, WarpTheme.colors.icon.default)
                }
            }
        }
    }
}

@Composable
fun TotalScore(modifier: Modifier = Modifier, scoreText: String) {
    // One shared lambda renders both the sample and the real text, so both get identical padding
    // and style and the measurement matches what is drawn.
    val textComposable: @Composable (String) -> Unit = { text ->
        WarpText(
            modifier = Modifier.padding(dimensionResource(id = R.dimen.space_quarter)),
            text = text,
            style = WarpTextStyle.Title3,
            color = WarpTheme.colors.text.default
        )
    }
    TextWrapperBox(
        modifier = modifier.background(
            color = WarpTheme.colors.background.primary, shape = WarpTheme.shapes.ellipse
        ),
        // sizes the circle for a two-digit score regardless of the actual text
        measureContent = { textComposable("0,0") },
        actualContent = { textComposable(scoreText) }
    )
}

@Composable
fun TextWrapperBox(
    modifier: Modifier = Modifier,
    measureContent: @Composable () -> Unit,
    actualContent: @Composable () -> Unit
) {
    // Both slots are subcomposed and measured with the parent's constraints. Each slot must emit
    // at least one layout node, because first() throws on an empty list.
    SubcomposeLayout(modifier = modifier) { constraints ->
        // measure invisible text content
        val textPlaceable =
            subcompose("measureContent", measureContent).first().measure(constraints)
        // measure actual composable content
        val composablePlaceable =
            subcompose("actualContent", actualContent).first().measure(constraints)
        with(textPlaceable) {
            // The box is square, with its side equal to the larger dimension of the sample text.
            // For example, a sample measured 40 wide by 28 high gives a 40 by 40 layout.
            val maxDiameter = max(height, width)
            layout(maxDiameter, maxDiameter) {
                // This value is half the side length, which places the real text at the centre.
                // With a side of 40 and real text 30 wide, x is 20 minus 15, which is 5.
                val diameter = maxDiameter / 2f
                // placeRelative mirrors the x offset in right-to-left layouts.
                composablePlaceable.placeRelative(
                    x = (diameter - composablePlaceable.width / 2f).toInt(),
                    y = (diameter - composablePlaceable.height / 2f).toInt()
                )
            }
        }
    }
}

/**
 * Previews the card with sample strings and three badges inside NMPTheme, without a view model or
 * tracking.
 */
@Preview
@Composable
private fun TrustSummaryPreview() {
    NMPTheme {
        TrustSummary(onClick = null, totalScore = "4,4", scoreLevel = "Very reliable", numberOfReviews = "324 reviews", badges = listOf(
            Pair(
                R.drawable.ic_badge_ofce_experience,
                R.string.trust_badges_office_experience
            ),
            Pair(
                R.drawable.ic_badge_sposobny_chlop,
                R.string.trust_badges_sponsorship
            ),
            Pair(R.drawable.ic_badge_identity,
                R.string.trust_badges_confirmed_identity
            ),
        ))
    }
}
