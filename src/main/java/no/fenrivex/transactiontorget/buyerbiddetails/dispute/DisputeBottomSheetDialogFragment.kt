/*
 * Shows a dispute flow as a Material bottom sheet whose Compose content switches between three
 * screens chosen by the view model's disputeScreenData. That property is AnimatedContent's target
 * state: assigning a new DisputeScreenData, as onStepItemClicked does, selects the screen, and the
 * slide direction comes from comparing screen indices. Each screen reads its data from the view
 * model and reports choices back through view model methods or the callbacks passed in. Link taps
 * open an external link through a FinnAuth resolved from Koin. The fragment pins orientation
 * between onResume and onPause, and it resets the shared view model to MainView on dismiss, so
 * that view model must outlive each sheet instance.
 */
package no.fenrivex.transactiontorget.buyerbiddetails.dispute

import android.content.Context
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeBottomSheetViewModel
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeScreenData
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeScreenState
import org.koin.mp.KoinPlatformTools
import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.with
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.CustomerSupportContent
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeReasonsListContent
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DisputeViewContent
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

/**
 * Dispatches on the step's string id. "contactSupport" sends a tracking event and moves the sheet
 * to ReasonView. "lostItem" sends a different event and opens the step's lost-item link if there
 * is one. Any other id is only logged. It is top-level and internal so the Compose lambdas in the
 * fragment can call it with the view model and context they hold.
 */
internal fun onStepItemClicked(step: Step, viewModel: DisputeBottomSheetViewModel, context: Context) {
    when (step.id) {
        "contactSupport" -> {
            viewModel.pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickCustomerService(viewModel.adId.toString()))
            // A fresh DisputeScreenData assigned here becomes AnimatedContent's new target, so the
            // sheet moves to the customer support screen.
            viewModel.disputeScreenData = DisputeScreenData(DisputeScreenState.ReasonView)
        }

        "lostItem" -> {
            viewModel.pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickLostPackage(viewModel.adId.toString()))
            // With no actions or no lostItem, the tap is still tracked but nothing opens.
            step.actions?.lostItem?.let { lostItem ->
                // Falls back to the root Koin scope when the context has no scope of its own
                (context.getKoinScope()?.get<FinnAuth>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FinnAuth>()).openExternalLink(
                    context,
                    lostItem.link
                )
            }
        }

        else -> {
            // An unknown step id does nothing beyond this debug log, so a new id in the data needs
            // its own branch here.
            NmpLog.d("Not supported", "Not supported")
        }
    }
}

/**
 * Opens the given link outside the sheet through FinnAuth, resolved the same way as in the
 * lost-item branch. Both MainView and ReasonView send their buyer-rights taps here.
 */
internal fun onBuyerRightClicked(link: String, context: Context) {
    // Falls back to the root Koin scope when the context has no scope of its own
    (context.getKoinScope()?.get<FinnAuth>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FinnAuth>()).openExternalLink(
        context,
        link
    )
}

/**
 * Duration in milliseconds of every slide in and slide out between screens. Both halves of a
 * transition use it, so they finish together.
 */
private const val CONTENT_ANIMATION_DURATION = 500

/**
 * Takes the view model and the dismiss callback through its constructor and never creates its own
 * view model, so the state it resets in onDismiss belongs to the caller. From ReasonView, the
 * callback receives a solution id, or an empty string when no option is selected.
 */
class DisputeBottomSheetDialogFragment(
    private val viewModel: DisputeBottomSheetViewModel,
    private val onBottomSheetDismissAction: (String) -> Unit
) :
    BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Applies the app's bottom sheet style and returns a BottomSheetDialog, which the behavior
        // cast in onCreateView relies on.
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onResume() {
        super.onResume()
        // Lock the screen to its current orientation while the sheet is shown
        this.activity?.requestedOrientation = when (requireActivity().resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the lock taken in onResume, so the host screen can rotate again once the sheet
        // is paused or gone.
        this.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * The view model outlives this sheet, so its state is reset after dismissing, whether by
     * dismiss(), a swipe or a tap outside. The next time the sheet is shown, it opens on MainView
     * instead of the last screen.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.disputeScreenData = DisputeScreenData(DisputeScreenState.MainView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // All screens share this one close callback. Just below, the sheet is set to open fully
        // expanded; the as? cast leaves the state untouched if the dialog is not a
        // BottomSheetDialog.
        val dismissDialog = {
            dismiss()
        }
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        return SingleItemRecyclerComposeView(requireContext()).apply {
            setContent {
                val context = LocalContext.current
                // When disputeScreenData takes a different value, the old and new screens animate
                // together, and the trailing lambda picks the composable that draws each state.
                AnimatedContent(
                    targetState = viewModel.disputeScreenData,
                    modifier = Modifier.fillMaxWidth(),
                    transitionSpec = {
                        if (targetState.screenState.screenIndex > initialState.screenState.screenIndex) {
                            // Moving to a higher screenIndex: the new screen enters from the right
                            // (starting offset +width) while the old one leaves to the left
                            // (ending offset -width).
                            slideInHorizontally(
                                animationSpec = tween(CONTENT_ANIMATION_DURATION), initialOffsetX = { size -> size }
                            ) with slideOutHorizontally(
                                animationSpec = tween(CONTENT_ANIMATION_DURATION), targetOffsetX = { size -> -size }
                            )
                        } else {
                            // An equal or lower screenIndex, including any return to MainView,
                            // plays the mirror image: the new screen enters from the left and the
                            // old one leaves to the right.
                            slideInHorizontally(
                                animationSpec = tween(CONTENT_ANIMATION_DURATION), initialOffsetX = { size -> -size }
                            ) with slideOutHorizontally(
                                animationSpec = tween(CONTENT_ANIMATION_DURATION), targetOffsetX = { size -> size }
                            )
                        }
                    },
                ) { targetState ->
                    when (targetState.screenState) {
                        // Closing from any screen calls dismiss(), which runs onDismiss and resets
                        // the state to MainView.
                        DisputeScreenState.MainView -> ShowMainView(context, dismissDialog)
                        DisputeScreenState.ReasonView -> ShowReasonView(dismissDialog, context)
                        DisputeScreenState.ChooseReasonView -> ShowReasonListView(dismissDialog)
                    }
                }
            }
        }
    }

    @Composable
    private fun ShowReasonListView(dismissDialog: () -> Unit) {
        // Reason picker: it passes the current selectedOption so the list can show it, and sends
        // picks to the view model's onReasonOptionSelected.
        DisputeReasonsListContent(viewModel.getDisputeReasonsListContentData(),
        viewModel.selectedOption,
        viewModel::onReasonOptionSelected,
        dismissDialog)
    }

    @Composable
    private fun ShowReasonView(dismissDialog: () -> Unit, context: Context) {
        // The third argument first dismisses the sheet, then reports the selected option's
        // solutionId to the host. With no option selected, the host gets an empty string and must
        // handle that case.
        CustomerSupportContent(viewModel.getCustomerSupportContentData(),
        viewModel::onMenuOptionSelected,
        { dismissDialog(); onBottomSheetDismissAction(viewModel.selectedOption?.solutionId ?: "") },
        { slug -> onBuyerRightClicked(slug, context) },
        dismissDialog = dismissDialog)
    }

    @Composable
    private fun ShowMainView(
        context: Context,
        dismissDialog: () -> Unit
    ) {
        // Main screen: the host's dismiss action is passed through unchanged, while step and
        // buyer-rights taps go to the top-level handlers with the composition's context.
        DisputeViewContent(viewModel.getDisputeViewContentData(),
        onBottomSheetDismissAction = onBottomSheetDismissAction,
        onStepItemClicked = { stepItemData -> onStepItemClicked(stepItemData, viewModel, context) },
        onBuyerRightsClicked = { slug -> onBuyerRightClicked(slug, context) },
        closeSheet = dismissDialog)
    }
}
