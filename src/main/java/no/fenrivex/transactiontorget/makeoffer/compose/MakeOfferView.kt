/*
 * Builds the multi-step make-offer screen: a frame capped to a centred width, with a top bar for
 * back and close, a bottom bar for progress, price estimate and next button, and a content slot
 * that gets the scaffold's padding. MakeOfferAnimatedContent reads viewModel.currentScreenState,
 * shows the composable for the ScreenState subtype it holds, and slides between steps in a
 * direction chosen by the state's navType. Button callbacks go back up to the caller, and close is
 * given the Context read in the top bar. Progress is shown as index out of totalScreenCount, and
 * is reset to zero in edit mode.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreenViewModel
import no.fenrivex.transactiontorget.makeoffer.compose.states.NavigationType
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState
import no.fenrivex.transactiontorget.makeoffer.data.TextData
import org.koin.mp.KoinPlatformTools

/**
 * Renders only the frame, with empty callbacks and an empty content lambda; index 0 leaves the
 * progress fill empty, and the bottom bar still shows because the index is not 7.
 */
@Preview(showBackground = true, backgroundColor = 0x0FFFFFFF)
@Composable
internal fun MakeOfferScreenPreview() {
    NMPTheme {
        MakeOfferScreen(
            onClosePressed = {},
            onBackPressed = {},
            onNextPressed = {},
            totalPriceClicked = {},
            index = 0,
            isEditMode = false,
            nextButtonTitle = "",
            hideBackButton = false,
        ) {}
    }
}

@Composable
internal fun MakeOfferAnimatedContent(
    viewModel: MakeOfferScreenViewModel,
    paddingValues: PaddingValues,
    onClosePressed: () -> Unit,
    totalPriceClicked: () -> Unit
) {
    // One padding modifier is shared by every step except VoucherView, which is called without a
    // modifier and so does not get the scaffold paddings.
    val modifier = Modifier.padding(paddingValues)
    // LocalContext can only be read during composition, so it is captured here for the
    // openExternalLink lambda, which runs later from a click.
    val context = LocalContext.current
    // Each change of currentScreenState starts a transition, and transitionSpec reads navType from
    // the incoming state, not the outgoing one.
    AnimatedContent(
        modifier = Modifier.fillMaxWidth(),
        targetState = viewModel.currentScreenState,
        transitionSpec = {
            when (targetState.screenState.navType) {
                // Forward step: the new screen enters from a full width to the right and the old
                // one leaves to the left over 500 ms; on a 1080 px wide area the entering screen
                // starts at +1080 and the leaving one ends at -1080.
                NavigationType.PUSH -> {
                    slideInHorizontally(tween(500)) { it } togetherWith slideOutHorizontally(
                        tween(500)
                    ) { -it }
                }

                // Back step mirrors PUSH, so the new screen comes in from the left and the old one
                // leaves to the right.
                NavigationType.POP -> {
                    slideInHorizontally(tween(500)) { -it } togetherWith slideOutHorizontally(
                        tween(500)
                    ) { it }
                }

                // A zero-length tween makes the swap happen at once, so the slide offsets have no
                // visible effect.
                NavigationType.NONE -> {
                    slideInHorizontally(tween(0)) { it } togetherWith slideOutHorizontally(
                        tween(
                            0
                        )
                    ) { -it }
                }
            }
        },
        label = "Animated Content"
    ) { targetState ->
        when (val screenState = targetState.screenState) {
            is ScreenState.BidView -> BidViewContent(
                viewModel = viewModel,
                modifier = modifier,
                totalPriceClicked = totalPriceClicked,
                onClosePressed = onClosePressed
            )

            is ScreenState.BuyerDetailsView -> BuyerDetailsViewContent(
                viewModel = viewModel,
                modifier = modifier,
                onClosePressed = onClosePressed
            )

            is ScreenState.BuyerAddressView -> BuyerAddressViewContent(
                viewModel = viewModel,
                modifier = modifier,
                onClosePressed = onClosePressed
            )

            is ScreenState.InsuranceView -> InsuranceContent(
                viewModel = viewModel,
                modifier = modifier,
                onClosePressed = onClosePressed
            )
            is ScreenState.ShippingProviderView -> ShippingProviderViewContent(
                modifier = modifier,
                viewModel = viewModel,
                onClosePressed = onClosePressed
            )
            is ScreenState.SummaryView -> SummaryViewContent(
                modifier = modifier,
                viewModel = viewModel,
                openExternalLink = { link ->
                    // Auth from the context's Koin scope, falling back to the root scope
                    val auth = context.getKoinScope()?.get<Auth>()
                        ?: KoinPlatformTools.defaultContext().get().get<Auth>()
                    auth.openExternalLink(context, link)
                },
                onClosePressed = onClosePressed
            )
            is ScreenState.VoucherView -> VoucherViewContent(
                viewModel = viewModel,
                onClosePressed = onClosePressed
            )
        }
    }
}

/**
 * Frame shared by all steps, in which the caller supplies the step content. Index 7 hides the
 * whole bottom bar, while totalScreenCount (default 7) only scales the progress bar.
 */
@Composable
internal fun MakeOfferScreen(
    onClosePressed: (Context) -> Unit,
    onBackPressed: () -> Unit,
    onNextPressed: () -> Unit,
    totalPriceClicked: () -> Unit,
    index: Int,
    totalScreenCount: Int = 7,
    isEditMode: Boolean,
    nextButtonTitle: String,
    hideBackButton: Boolean,
    hideNextButton: Boolean = false,
    hideProgressBar: Boolean = false,
    priceEstimate: TextData? = null,
    content: @Composable (PaddingValues) -> Unit
) {
    // supportWideScreen caps the whole screen, bars included, at 600dp and centres it.
    Surface(
        modifier = Modifier.supportWideScreen(),
        content = {
            Scaffold(
                topBar = {
                    TopAppBar(
                        onBackPressed = onBackPressed,
                        onClosePressed = onClosePressed,
                        hideBackButton = hideBackButton,
                    )
                },
                bottomBar = {
                    // no bottom bar at index 7
                    if (index != 7) {
                        // Shown for every index except 7; with the default count, index 6 gives a
                        // fill of 6/7, about 0.86.
                        BottomAppBar(
                            onNextPressed = onNextPressed,
                            totalPriceClicked = totalPriceClicked,
                            index = index,
                            totalScreenCount = totalScreenCount,
                            isEditMode = isEditMode,
                            nextButtonTitle = nextButtonTitle,
                            hideNextButton = hideNextButton,
                            hideProgressBar = hideProgressBar,
                            priceEstimate = priceEstimate
                        )
                    }
                },
                content = content,
                containerColor = WarpTheme.colors.background.default,
            )
        }
    )
}

/**
 * Has the same name as the Material3 TopAppBar; the inner call below still reaches the library
 * version, because Kotlin picks the overload whose parameter names match title, navigationIcon and
 * actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TopAppBar(
    onBackPressed: () -> Unit,
    onClosePressed: (Context) -> Unit,
    hideBackButton: Boolean,
) {
    // Read here so the close action can pass the Context to the caller.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The broadcast view for the TJT_MAKE_OFFER scope is placed in the same column, directly
        // above the app bar.
        BroadcastView(BroadcastScope.TJT_MAKE_OFFER)

            // Its title is left empty, so the bar only carries the navigation and close icons in
            // the background colour.
            TopAppBar(
                title = {},
                navigationIcon = {
                    if (!hideBackButton) {
                        // When hideBackButton is set the back button is left out entirely, while
                        // the close action is always present.
                        IconButton(
                            onClick = { onBackPressed() },
                            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                        )
                    }
                },
                actions = {
                    IconButton(
                        onClick = { onClosePressed(context) },
                        content = { Icon(Icons.Filled.Close, contentDescription = "close") }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = WarpTheme.colors.background.default,
                    titleContentColor = WarpTheme.colors.text.default,
                ),
            )

    }
}

/**
 * Stacks up to three optional parts from top to bottom: progress bar, price estimate and next
 * button; if all three are hidden the column is empty.
 */
@Composable
internal fun BottomAppBar(
    onNextPressed: () -> Unit,
    totalPriceClicked: () -> Unit,
    index: Int,
    totalScreenCount: Int,
    isEditMode: Boolean,
    nextButtonTitle: String,
    hideNextButton: Boolean,
    hideProgressBar: Boolean,
    priceEstimate: TextData? = null
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (!hideProgressBar) {
            // In edit mode the fill is always empty, whatever the index.
            HorizontalProgressBar(progress = if (isEditMode) 0 else index, total = totalScreenCount)
        }

        // Padding leaves out the bottom edge; the next button below adds its own space2 padding on
        // all sides, so the gap is not doubled.
        if (priceEstimate != null) {
            val space2 = WarpTheme.dimensions.space2
            TotalPriceEstimate(
                priceEstimate = priceEstimate,
                modifier = Modifier
                    .padding(start = space2, top = space2, end = space2),
                totalPriceClicked = totalPriceClicked
            )
        }

        // The button title comes from the caller, so each step can label it differently.
        if (!hideNextButton) {
            WarpButton(
                text = nextButtonTitle,
                onClick = { onNextPressed() },
                modifier = Modifier
                    .padding(WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                style = WarpButtonStyle.Primary,
            )
        }
    }
}

@Composable
internal fun HorizontalProgressBar(progress: Int, total: Int) {
    // The target fraction is clamped to the range 0 to total before dividing, so progress 3 of 7
    // gives about 0.43 and progress 9 of 7 gives 1.0; remember recomputes it only when progress or
    // total changes.
    val animatedProgress by animateFloatAsState(
        targetValue = remember(progress, total) { progress.coerceIn(0, total).toFloat() / total },
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "progressAnimation",
    )

    // The unfilled track uses the active colour at 12% alpha, so both follow the theme together.
    val activeColor = WarpTheme.colors.icon.primary
    val inactiveColor = activeColor.copy(alpha = 0.12f)

    // The background paints the full-width track, and drawBehind paints the fill over it from the
    // left edge; animatedProgress is read inside the draw lambda, so animation frames only trigger
    // a redraw.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(4.dp)
            .clip(RoundedCornerShape(0.dp))
            .background(inactiveColor)
            .drawBehind {
                // Fill width is width times fraction, so on a 400 px bar a fraction of 0.5 paints
                // the left 200 px.
                drawRect(
                    color = activeColor,
                    size = Size(size.width * animatedProgress, size.height)
                )
            }
    )
}

/**
 * The fill-then-wrap order lets content take its own width up to 600dp and centres it on wide
 * screens. With wrapContentWidth alone, the content would not be centred in the full width.
 */
fun Modifier.supportWideScreen(): Modifier {
    // On a 900dp wide window the content gets 600dp with 150dp on each side, while on a 360dp
    // phone it keeps the full 360dp.
    return this
        .fillMaxWidth()
        .wrapContentWidth(Alignment.CenterHorizontally)
        .widthIn(max = 600.dp)
}
