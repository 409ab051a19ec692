/*
 * Runs the multi-step offer flow for one ad as a full-screen Compose screen with the bottom bar
 * hidden. ScreenContent gets a view model keyed on the ad id and wires close, back, next and
 * total-price callbacks into the shared layout and its animated step content. Closing either shows
 * a confirm dialog or sets the view model's positive-action flag at once. On the next composition
 * that flag leads to the summary step in edit mode, or otherwise pops the screen, and is then
 * reset.
 */
package no.fenrivex.transactiontorget.makeoffer

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.makeoffer.compose.MakeOfferScreen
import no.fenrivex.transactiontorget.makeoffer.compose.MakeOfferAnimatedContent
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatformTools

/**
 * The ad id is a Jackson property of the screen; it is also passed to the view model and to the
 * tracking event.
 */
class MakeOfferScreen(
    @JsonProperty
    val adId: Long,
) : ComposeScreen<MakeOfferScreen>() {

    /**
     * Resolved from the screen scope when the object is built; only openExternalLink uses it.
     */
    private val finnAuth: FinnAuth = scope.get<FinnAuth>()
    /**
     * Set to true so that system back reaches the BackHandler below.
     */
    override var willHandleBackPress: Boolean = true

    override fun isBottombarVisible(): Boolean = false

    @Composable
    override fun ScreenContent() {
        // parametersOf(adId) hands the ad id to the view model's Koin definition.
        val viewModel: MakeOfferScreenViewModel = koinViewModel { parametersOf(adId) }
        val context = LocalContext.current

        BackHandler {
            handleBackEvents(viewModel, context)
        }

        // This runs in the composition body, not in an effect, so it is checked on every
        // recomposition; the reset at the end keeps the navigation from firing twice.
        handleDialogPositiveAction(viewModel, context)

        MakeOfferScreen(
            onClosePressed = { onClosePressedAction(viewModel, context) },
            onBackPressed = { viewModel.onBackPressed() },
            onNextPressed = { viewModel.onNextPressed() },
            totalPriceClicked = totalPriceClicked(viewModel, context),
            index = viewModel.currentScreenIndex(),
            totalScreenCount = 6,
            isEditMode = viewModel.isEditMode,
            nextButtonTitle = viewModel.getNextButtonTitle(),
            hideBackButton = viewModel.shouldHideBackButton,
            hideNextButton = viewModel.shouldHideNextButton,
            hideProgressBar = viewModel.shouldHideProgressBar,
            content = { contentPadding ->
                MakeOfferAnimatedContent(
                    viewModel = viewModel,
                    paddingValues = contentPadding,
                    onClosePressed = { onClosePressedAction(viewModel, context) },
                    totalPriceClicked = totalPriceClicked(viewModel, context),
                )
            },
        )
    }

    private fun handleDialogPositiveAction(
        viewModel: MakeOfferScreenViewModel,
        context: Context,
    ) {
        if (viewModel.positiveActionClicked) {
            if (viewModel.isEditMode) {
                viewModel.navigateToSummaryScreen()
            } else {
                // Falls back to the root Koin scope when the context has no scope of its own
                val navigator = context.getKoinScope()?.get<Navigator>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Navigator>()
                navigator.goBack(context)
            }
            // The flag is cleared in both branches, after the navigation call.
            viewModel.resetPositiveAction()
        }
    }

    private fun handleBackEvents(viewModel: MakeOfferScreenViewModel, context: Context) {
        // Back on the summary step, or on the bid step outside edit mode, is treated as close and
        // can show the dialog; any other state steps back one screen.
        when (viewModel.currentScreenState.screenState) {
            is ScreenState.SummaryView -> onClosePressedAction(viewModel, context)
            is ScreenState.BidView -> {
                if (viewModel.isEditMode) {
                    viewModel.onBackPressed()
                } else {
                    onClosePressedAction(viewModel, context)
                }
            }
            else -> viewModel.onBackPressed()
        }
    }

    private fun onClosePressedAction(viewModel: MakeOfferScreenViewModel, context: Context) {
        // A null close action skips the dialog and sets the positive action directly, so the flow
        // closes without asking. The empty negative action leaves the flow unchanged.
        viewModel.getCloseAction()?.let { close ->
            showDialog(context, close, positiveAction = {
                viewModel.onPositiveActionClicked()
            }, negativeAction = {
            })
        } ?: run {
            viewModel.onPositiveActionClicked()
        }
    }

    /** Shows the total price breakdown, once the price estimate has its fees. */
    private fun totalPriceClicked(viewModel: MakeOfferScreenViewModel, context: Context): () -> Unit = {
        viewModel.trackPulseEvent(TransactionJourneyTorgetTracking.trackClickTotalPriceDetails(adId.toString()))
        viewModel.priceEstimate?.takeIf { it.fees != null }?.let {
            // The fragment is shown with an empty tag.
            TotalPriceBottomSheetDialogFragment.newInstance(it).show(context.getFragmentManager(), "")
        }
    }

    /**
     * Passes the context first and the link second, in the order the auth call takes them.
     */
    fun openExternalLink(link: String, context: Context) {
        finnAuth.openExternalLink(context, link)
    }
}
