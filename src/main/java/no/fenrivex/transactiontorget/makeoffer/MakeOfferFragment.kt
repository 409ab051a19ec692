/*
 * Runs a multi-step offer flow for one ad inside a fragment whose view is a Compose tree. The view
 * model is built from the navigation arguments, and its properties drive the step content,
 * buttons, progress and price estimate, with a loading layout added while its state is Loading.
 * Back presses and close taps both go through the view model's close action: if it has one, a
 * confirmation dialog is shown, otherwise the positive action is taken at once. The
 * positive-action flag is read during composition and then acted on and reset.
 */
package no.fenrivex.transactiontorget.makeoffer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.state.State
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.Navigator
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.makeoffer.compose.LoadingLayout
import no.fenrivex.transactiontorget.makeoffer.compose.MakeOfferAnimatedContent
import no.fenrivex.transactiontorget.makeoffer.compose.MakeOfferScreen
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatformTools

class MakeOfferFragment : Fragment() {
    private val args: MakeOfferFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered on the view lifecycle, not the fragment's, so the bottom bar handling follows
        // the view when it is destroyed and recreated.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // The parameters are positional, ad id first and buy-now flag second, so their
                    // order must match the view model's definition.
                    val viewModel: MakeOfferScreenViewModel =
                        koinViewModel(parameters = {
                            parametersOf(args.adId, args.isBuyNow)
                        })
                    val context = LocalContext.current
                    BackHandler { handleBackEvents(viewModel, context) }
                    // Runs as part of composition, not in an effect, so it acts only when a
                    // composition pass sees the flag set.
                    handleDialogPositiveAction(viewModel, context)
                    // Progress is always measured against seven steps, whether or not the flow is
                    // buy-now.
                    MakeOfferScreen(
                        onClosePressed = { onClosePressedAction(viewModel, context) },
                        onBackPressed = { viewModel.onBackPressed() },
                        onNextPressed = { viewModel.onNextPressed() },
                        totalPriceClicked = totalPriceClicked(viewModel, args.adId, context),
                        index = viewModel.currentScreenIndex(),
                        totalScreenCount = 7,
                        isEditMode = viewModel.isEditMode,
                        nextButtonTitle = viewModel.getNextButtonTitle(),
                        hideBackButton = viewModel.shouldHideBackButton,
                        hideNextButton = viewModel.shouldHideNextButton,
                        hideProgressBar = viewModel.shouldHideProgressBar,
                        priceEstimate = viewModel.getPriceEstimateData()
                    ) { innerPadding ->
                        MakeOfferAnimatedContent(
                            viewModel = viewModel,
                            paddingValues = innerPadding,
                            onClosePressed = { onClosePressedAction(viewModel, context) },
                            totalPriceClicked = totalPriceClicked(viewModel, args.adId, context)
                        )
                    }
                    val state by viewModel.state.collectAsState()
                    // The loading layout is emitted in addition to the screen, not in place of it.
                    if (state == State.Loading) {
                        LoadingLayout()
                    }
                }
            }
        }
    }

    /**
     * In edit mode a confirmed close returns to the summary step. Otherwise it leaves the flow
     * through the navigator.
     */
    private fun handleDialogPositiveAction(
        viewModel: MakeOfferScreenViewModel,
        context: Context
    ) {
        if (viewModel.positiveActionClicked) {
            if (viewModel.isEditMode) {
                viewModel.navigateToSummaryScreen()
            } else {
                // Falls back to the root Koin scope when the context has no scope of its own
                val navigator: Navigator = context.getKoinScope()?.get<Navigator>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

                navigator.goBack(context)
            }
            // Clearing the flag stops a later composition pass from navigating a second time.
            viewModel.resetPositiveAction()
        }
    }

    private fun handleBackEvents(
        viewModel: MakeOfferScreenViewModel,
        context: Context
    ) {
        // Chooses, per step, whether back means "leave the flow" or "previous step". For example,
        // a buy-now flow not in edit mode on the insurance step with exactly one shipping provider
        // asks to close. With two providers, or with no page data (null size never equals 1), it
        // steps back instead.
        val showMakeOfferCloseDialog =
            when (val screenState = viewModel.currentScreenState.screenState) {
                is ScreenState.BidView -> viewModel.isEditMode.not()

                is ScreenState.BuyerDetailsView -> viewModel.isBuyNow

                is ScreenState.ShippingProviderView -> viewModel.isBuyNow &&
                        viewModel.buyerDetailsPageState.isBuyerInfoAvailable

                is ScreenState.InsuranceView -> viewModel.isBuyNow && viewModel.isEditMode.not() &&
                        viewModel.makeOfferPageData?.shippingProviders?.size == 1

                is ScreenState.SummaryView -> true
                else -> false
            }

        if (showMakeOfferCloseDialog) {
            onClosePressedAction(viewModel, context)
        } else {
            viewModel.onBackPressed()
        }
    }

    /**
     * A null close action skips the dialog and confirms directly. The negative button only
     * dismisses the dialog.
     */
    private fun onClosePressedAction(viewModel: MakeOfferScreenViewModel, context: Context) {
        viewModel.getCloseAction()?.let {
            showDialog(
                context = context,
                close = it,
                positiveAction = {
                    viewModel.onPositiveActionClicked()
                },
                negativeAction = { }
            )
        } ?: run {
            viewModel.onPositiveActionClicked()
        }
    }

    /**
     * Returns a click handler rather than running now. The tracking event fires on every click,
     * but the sheet opens only when the price estimate and its fees are present.
     */
    private fun totalPriceClicked(
        viewModel: MakeOfferScreenViewModel,
        adId: Long,
        context: Context
    ): () -> Unit = {
        viewModel.trackPulseEvent(
            TransactionJourneyTorgetTracking.trackClickTotalPriceDetails(adId.toString())
        )
        val priceEstimate = viewModel.priceEstimate
        if (priceEstimate?.fees != null) {
            val fragmentManager =
                context.getFragmentManager()
            // Shown with an empty tag, so it cannot be found again by tag.
            TotalPriceBottomSheetDialogFragment
                .newInstance(priceEstimate)
                .show(fragmentManager, "")
        }
    }

    companion object {
        fun createDeeplink(adId: Long, isBuyNow: Boolean = false): Uri = Uri.Builder().apply {
            encodedPath("app://tjt/make_offer")
            appendQueryParameter("adId", adId.toString())
            appendQueryParameter("isBuyNow", isBuyNow.toString())
        }.build()
    }
}
