/*
 * Shows a rounded info banner with a greeting, an ad-count headline that counts up, and, for users
 * without a profile, a question with one button per work situation. The banner first measures its
 * own size, and only then adds a background of randomly placed shapes that fall to the bottom
 * edge. When every shape has landed, a callback sets the saveable hasAnimated flag. Setting that
 * flag stops both the fall and the headline count-up from playing again, and in dark mode it also
 * removes the background.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

/**
 * Each falling image is this size, and the same size sets how far its random starting height can
 * spread.
 */
private val ITEM_SIZE_DP = 50.dp
private const val ITEM_COUNT = 5
private const val FALL_DURATION_MS = 2_000

/**
 * Each falling item gets one of these drawables, chosen at random.
 */
private val ICONS = listOf(
    R.drawable.rectangle_orange,
    R.drawable.rectangle,
    R.drawable.pie,
    R.drawable.ellipse
)

@Composable
fun JobMarketFrontBanner(
    modifier: Modifier = Modifier,
    name: String?,
    numberOfAds: Int,
    hasProfile: Boolean,
    onWorkSituationSelected:(WorkSituation) -> Unit = {}
) {
    // This flag uses rememberSaveable, so it survives recreation and the animations are not
    // replayed afterwards. showAnimatedBackground uses plain remember, so it resets on recreation.
    val hasAnimated = rememberSaveable { mutableStateOf(false) }
    // This is Zero until the first layout pass reports the real size.
    val bannerSize = remember { mutableStateOf(IntSize.Zero) }
    val showAnimatedBackground = remember { mutableStateOf(true) }
    val isDarkMode = isSystemInDarkTheme()
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(FinnTheme.dimensions.cornerMedium))
            .background(FinnTheme.warpColors.background.infoSubtle)
            .onGloballyPositioned { bannerSize.value = it.size },
        contentAlignment = Alignment.TopStart
    ) {
        // The background waits for a measured height because FallingSvgBackground remembers its X
        // positions from the first width it sees. With width 0, every shape would stay at X 0.
        if (bannerSize.value.height > 0 && showAnimatedBackground.value) {
            // The callback is rebuilt when the theme changes. In dark mode, it also removes the
            // background from composition once the fall has ended.
            val key = remember(hasAnimated, isDarkMode) {
                {
                    hasAnimated.value = true
                    if (isDarkMode) {
                        showAnimatedBackground.value = false
                    }
                }
            }
            // This is declared before the Column, so it is drawn behind the text. The clip on the
            // parent cuts off any shape that reaches past the edges.
            FallingSvgBackground(
                bannerSize = bannerSize.value,
                playAnimation = !hasAnimated.value,
                onAnimationDone = key,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
            horizontalAlignment = Alignment.Start
        ) {
            Greeting(name)
            // The count-up ends at the same moment the fall ends, because hasAnimated becomes true
            // then. After that, the effect snaps the value to the final count.
            AnimatedHeadline(
                numberOfAds = numberOfAds,
                animate = !hasAnimated.value  // Baserer animasjonen på samme state som fallende bakgrunn
            )
            if (!hasProfile) {
                BannerWithoutProfile(onWorkSituationSelected)
            }
        }
    }
}

@Composable
private fun FallingSvgBackground(
    bannerSize: IntSize,
    playAnimation: Boolean,
    onAnimationDone: () -> Unit,
) {
    val density = LocalDensity.current
    val itemSizePx = with(density) { ITEM_SIZE_DP.toPx() }
    val initialYOffsetRangePx = with(density) { ITEM_SIZE_DP.toPx() }
    // The target puts each item's bottom edge on the banner's bottom edge. For example, with 100px
    // items and a 400px banner, the target is 300.
    val targetBottomOffsetPx = bannerSize.height - itemSizePx
    val fallingYValues = remember {
        // Start Y is -s plus a random value in [-s, s), which gives [-2s, 0). With s = 100px,
        // items start between -200 and 0, so the drops are staggered.
        List(ITEM_COUNT) { Animatable(-itemSizePx + (Random.nextFloat() * initialYOffsetRangePx * 2f - initialYOffsetRangePx)) }
    }
    // X falls in [0, width). An item near the right edge can stick out by up to its own width, and
    // the parent clips that part.
    val randomX = remember { List(ITEM_COUNT) { Random.nextFloat() * bannerSize.width } }
    val randomIconIndices = remember { List(ITEM_COUNT) { Random.nextInt(ICONS.size) } }
    // This restarts if bannerSize changes. animateTo then continues from the current Y toward the
    // new target.
    LaunchedEffect(playAnimation, bannerSize) {
        if (playAnimation) {
            coroutineScope {
                // Each item animates in its own child coroutine, so all items fall at once.
                // joinAll waits for the last one to land.
                fallingYValues.map { anim ->
                    launch {
                        anim.animateTo(
                            targetValue = targetBottomOffsetPx,
                            animationSpec = tween(
                                durationMillis = FALL_DURATION_MS,
                                easing = LinearEasing
                            )
                        )
                    }
                }.joinAll()
            }
            // This is reached only if every fall completed. If the effect is cancelled,
            // cancellation skips this line.
            onAnimationDone.invoke()
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        for (i in 0 until ITEM_COUNT) {
            Image(
                painter = painterResource(ICONS[randomIconIndices[i]]),
                contentDescription = null,
                modifier = Modifier
                    .offset { IntOffset(randomX[i].roundToInt(), fallingYValues[i].value.roundToInt()) }
                    .size(ITEM_SIZE_DP)
            )
        }
    }
}

@Composable
private fun BannerWithoutProfile(onWorkSituationSelected: (WorkSituation) -> Unit = {}) {
    Column(
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .clip(RoundedCornerShape(FinnTheme.dimensions.cornerMedium))
            .background(FinnTheme.warpColors.background.default),
    ) {
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium
            ),
            text = stringResource(R.string.banner_question_work_state),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.title3Strong
        )

        Text(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
            text = stringResource(R.string.banner_question_work_state_subtitle),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body
        )

        // One secondary button is made for each enum entry, in declaration order, and a click
        // passes that entry.
        WorkSituation.entries.forEach { situation ->
            FinnButton(
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
                text = getWorkSituationText(situation),
                onClick = { onWorkSituationSelected(situation) },
                style = ButtonStyle.Secondary(),
            )
        }
        // This zero-size spacer still gets a spacedBy gap, which adds paddingMedium below the last
        // button.
        Spacer(Modifier)
    }
}

@Composable
private fun AnimatedHeadline(numberOfAds: Int, animate: Boolean) {
    // The start value is 0 when animating, so the full count does not flash first. It is not
    // keyed, because the effect below handles any change to numberOfAds.
    val animY = remember { Animatable(if (animate) 0f else numberOfAds.toFloat()) }
    LaunchedEffect(numberOfAds, animate) {
            if (animate) {
                // Snapping to 0 makes every relaunch with animate true count up from zero again,
                // for example when numberOfAds changes.
                animY.snapTo(0f)
                animY.animateTo(
                    numberOfAds.toFloat(),
                    animationSpec = tween(
                        durationMillis = 700,
                        easing = LinearOutSlowInEasing,
                    )
                )
            } else {
                animY.snapTo(numberOfAds.toFloat())
            }
    }

    // toInt truncates toward zero. The shown number and the plural form therefore step through
    // whole values, and 52801 is reached only at the end.
    val display = animY.value.toInt()
    val quantityString = pluralStringResource(
        id = R.plurals.job_market_banner_headline,
        count = display,
        display
    )

    Text(
        text = quantityString,
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.title2Strong,
    )

    Text(
        text = stringResource(R.string.job_market_banner_subtitle),
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.body,
    )
}

@Composable
private fun Greeting(name: String?) {
    // A null, empty or whitespace-only name falls back to the greeting without a name.
    val greeting = if (name.isNullOrBlank()) {
        stringResource(R.string.job_market_banner_hi_default)
    } else {
        stringResource(R.string.job_market_banner_hi_name, name)
    }
    Text(
        text = greeting,
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.bodyStrong,
    )
}

@Composable
private fun getWorkSituationText(situation: WorkSituation): String {
    // As a returned when, this must be exhaustive, so a new WorkSituation entry will not compile
    // until it has a branch here.
    return when (situation) {
        WorkSituation.EMPLOYED -> stringResource(R.string.job_situation_employed)
        WorkSituation.STUDENT -> stringResource(R.string.job_situation_student)
        WorkSituation.UNEMPLOYED -> stringResource(R.string.job_situation_unemployed)
    }
}

@Preview(showBackground = true)
@Composable
private fun BannerNoProfilePreview() {
    // hasProfile is false here, so the preview also shows the work situation question and its
    // buttons.
    JobMarketFrontBanner(
        name = "Julie",
        numberOfAds = 52_801,
        hasProfile = false,
    )
}
