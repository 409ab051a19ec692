/*
 * A bottom-sheet dialog that takes the user through a multi-step dispute flow for one transaction,
 * showing one Compose screen at a time and sliding between them. The dispute data travels in the
 * fragment arguments, is read in onCreateView and handed to the activity-scoped view model, which
 * owns the current screen, the selections and the form state. User choices that change the
 * transaction first pass through a confirmation alert (showDialog), then send a tracking event,
 * then call the view model. The view model's success and failure callbacks are forwarded to the
 * host through disputeEvent. dismiss resets the view model because the model lives longer than
 * this sheet.
 */
package no.fenrivex.transactiontorget.disputev3

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import com.talvimex.state.State
import no.fenrivex.alertdialog.DestructiveAlertDialogBuilder
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.ActionData
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.disputev3.compose.DisputeFormViewContent
import no.fenrivex.transactiontorget.disputev3.compose.IssueWithItemContent
import no.fenrivex.transactiontorget.disputev3.compose.NewPriceView
import no.fenrivex.transactiontorget.disputev3.compose.NextStepView
import no.fenrivex.transactiontorget.disputev3.compose.SettlementView
import no.fenrivex.transactiontorget.disputev3.data.DisputeData
import no.fenrivex.transactiontorget.disputev3.data.DisputeDataMapper
import no.fenrivex.transactiontorget.disputev3.data.Option
import no.fenrivex.transactiontorget.disputev3.data.ScreenState
import no.fenrivex.transactiontorget.disputev3.data.SettlementOption
import no.fenrivex.transactiontorget.makeoffer.compose.LoadingLayout
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class DisputeFragment : BottomSheetDialogFragment() {
    // Resolved from the host activity so the state is shared with it
    internal val viewModel: DisputeViewModel by lazy {
        // The cast uses `as`, so it throws if the context does not resolve to a FragmentActivity;
        // because the property is lazy, this runs on first access, which must come after the
        // fragment is attached or requireContext throws.
        val activity = ActivityUtils.getActivity(requireContext()) as FragmentActivity
        // Using the activity's viewModelStore, extras and Koin scope means every fragment of the
        // same activity that resolves DisputeViewModel this way gets the same instance.
        resolveViewModel(
            DisputeViewModel::class,
            activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            scope = activity.getKoinScope()
        )
    }
    /**
     * Stays null when the arguments lack the key or hold a different type, in which case
     * onCreateView loads nothing into the view model.
     */
    private var disputeData: DisputeData? = null
    /**
     * Set by the host after creation; it is a plain field and not saved in the arguments, so after
     * the framework recreates the fragment it is null until the host sets it again, and events
     * sent meanwhile are dropped.
     */
    var disputeEvent: ((disputeUiEvents: DisputeUiEvents) -> Unit)? = null

    /**
     * Created enabled; it is added in onResume and removed in onPause, so back presses reach
     * viewModel.onBackPressed only while the sheet is resumed.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    override fun onResume() {
        super.onResume()
        // Pins the activity to whichever orientation it is in now so the sheet is not rotated
        // while shown; any reported orientation other than landscape is pinned as portrait, and
        // onPause releases the lock.
        activity?.requestedOrientation =
            if (requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        (dialog as? BottomSheetDialog)?.onBackPressedDispatcher?.addCallback(
            this,
            onBackPressedCallback
        )
    }

    /**
     * The transition direction comes from comparing screen indexes: going from index 1 to 2 slides
     * the new screen in from the right edge (offset +width) and pushes the old one out to the
     * left; an equal or lower index reverses both, which is how back navigation slides the other
     * way. Each slide lasts 500 ms.
     */
    @Composable
    internal fun DisputeAnimatedContent() {
        val context = LocalContext.current
        AnimatedContent(
            targetState = viewModel.screenData, modifier = Modifier.fillMaxWidth(),
            transitionSpec = {
                if (targetState.screenState.screenIndex > initialState.screenState.screenIndex) {
                    slideInHorizontally(
                        animationSpec = tween(500),
                        initialOffsetX = { it }) togetherWith
                            slideOutHorizontally(
                                animationSpec = tween(500)
                            ) { -it }
                } else {
                    slideInHorizontally(
                        animationSpec = tween(500),
                        initialOffsetX = { -it }) togetherWith
                            slideOutHorizontally(
                                animationSpec = tween(500),
                                targetOffsetX = { it })
                }
            },
            label = "AnimatedContent"
        ) { screenData ->
            when (screenData.screenState) {
                ScreenState.ReasonView -> {
                    IssueWithItemContent(
                        viewModel.reasonViewContentData,
                        viewModel::onReasonOptionSelected,
                        viewModel.selectedReason,
                        { dismissDialogConfirmation(viewModel.reasonViewContentData.exit) },
                        viewModel::onNextPressed
                    )
                }

                // The next action reads selectedReason when pressed; if no reason is selected the
                // press does nothing.
                ScreenState.ReasonNextStepView -> {
                    NextStepView(
                        viewModel.nextStepViewContentData,
                        viewModel::onBackPressed,
                        { dismissDialogConfirmation(viewModel.reasonViewContentData.exit) },
                        {
                            viewModel.selectedReason?.let { handleIssueWithItem(it) }
                        }
                    )
                }

                ScreenState.SettlementView -> {
                    SettlementView(
                        viewModel.settlementViewContentData,
                        viewModel.selectedSettlementOption,
                        viewModel::onSettlementOptionSelected,
                        { dismissDialogConfirmation(viewModel.settlementViewContentData.exit) },
                        ::settlementViewOnNextPressed
                    )
                }

                // Picked files are first mapped to file metadata using the composable's context,
                // then uploaded through its content resolver; whether the back button shows
                // depends on the screen the form was reached from.
                ScreenState.DisputeForm -> {
                    DisputeFormViewContent(
                        viewModel.disputeFormContentData,
                        viewModel.attachments.value,
                        viewModel.formState,
                        { dismissDialogConfirmation(viewModel.disputeFormContentData.exit) },
                        {
                            val attachments =
                                with(DisputeDataMapper) { it.toFileMetaData(context) }
                            viewModel.uploadAttachments(attachments, context.contentResolver)
                        },
                        ::raiseDisputeAction,
                        viewModel::deleteAttachment,
                        viewModel::resetAttachmentErrorState,
                        viewModel.shouldHideBackButtonOnDisputeForm(viewModel.screenData.previousScreenState),
                        viewModel::onBackPressed
                    )
                }

                // The close confirmation reuses the settlement screen's exit data. Price and
                // discount are passed on as strings, and when getActionData yields null,
                // handleNewPrice skips both tracking and the confirmation.
                ScreenState.SettlementProposalView -> {
                    NewPriceView(
                        viewModel.newPriceViewContentData,
                        viewModel.newPriceState,
                        { dismissDialogConfirmation(viewModel.settlementViewContentData.exit) },
                        {
                            handleNewPrice(
                                viewModel.newPriceState.newPrice.toString(),
                                viewModel.newPriceState.discount.toString(),
                                viewModel.newPriceState.getActionData(viewModel.newPriceViewContentData.actionData)
                            )
                        },
                        viewModel::onBackPressed
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Undoes the orientation lock set in onResume and stops intercepting back presses.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        onBackPressedCallback.remove()
    }

    override fun dismiss() {
        super.dismiss()
        // The view model is activity-scoped, so without this reset the next sheet would open on
        // the old screen and selections.
        viewModel.resetStates()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Fully expanded and not draggable so the multi-screen content cannot be collapsed or
            // swiped away mid-flow.
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = false
        }
        requireActivity().onBackPressedDispatcher
        // getSerializable returns null when the key is missing, and the safe cast leaves
        // disputeData null for any other type.
        arguments?.getSerializable(DISPUTE_DATA)?.let {
            disputeData = it as? DisputeData
        }
        disputeData?.let {
            // Runs on every view creation that has data; a load error is passed straight to the
            // host as an Error event.
            viewModel.loadDisputeData(it) { error ->
                disputeEvent?.invoke(DisputeUiEvents.Error(error))
            }
        }
        return SingleItemRecyclerComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // The screens are drawn first and LoadingLayout after them, so a Loading state
                    // overlays the current screen; Error and other states add nothing here.
                    DisputeAnimatedContent()
                    val state = viewModel.state.collectAsState().value
                    when (state) {
                        is State.Error -> {
                        }

                        is State.Loading -> {
                            LoadingLayout()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the solution id string; any id not listed is ignored, and
     * "disputeFormContactCs" only advances the view model to its next screen.
     */
    private fun handleIssueWithItem(option: Option) {
        when (option.solutionId) {
            "disputeFormContactCs" -> {
                viewModel.onNextPressed()
            }

            "raiseDisputeContactShippingProvider" -> {
                raiseDisputeContactShippingProvider()
            }

            "contactSeller" -> {
                contactSeller()
            }

            "extendApproval" -> {
                extendApproval(option)
            }

            else -> {}
        }
    }

    /**
     * Does nothing unless the loaded solution offers an extendApproval action. The delay-payment
     * event is tracked before the alert, the confirm event only after the user agrees, and success
     * is sent as a dismiss event carrying the ad id.
     */
    private fun extendApproval(option: Option) {
        viewModel.solution?.actions?.extendApproval?.let { extendApprovalViewUIData ->
            viewModel.trackPulseEvent(
                TransactionJourneyTorgetTracking
                    .trackDelayPayment(viewModel.adId.toString())
            )
            showDialog(extendApprovalViewUIData.confirmation.actionData,
                {
                    viewModel.trackPulseEvent(
                        TransactionJourneyTorgetTracking
                            .trackClickConfirmPostponePayment(viewModel.adId.toString())
                    )
                    viewModel.extendApproval(option.reason, {
                        sendEventToParentView(
                            DisputeUiEvents.Success(
                                isDismissEvent = true,
                                adId = viewModel.adId
                            )
                        )
                    }, {
                        sendEventToParentView(DisputeUiEvents.Error(it))
                    })
                },
                {}
            )
        }
    }

    /**
     * No description is passed here, so handleRaiseDispute tracks the shipping-provider
     * confirmation, and the confirm link is returned to the host in the Success event.
     */
    private fun raiseDisputeContactShippingProvider() {
        viewModel.solution?.actions?.raiseDisputeContactShippingProvider?.let {
            viewModel.trackPulseEvent(
                TransactionJourneyTorgetTracking.trackContactShippingProvider(
                    viewModel.adId.toString()
                )
            )
            handleRaiseDispute(
                link = it.confirmation.actions.confirm?.link,
                actionData = it.confirmation.actionData
            )
        }
    }

    /**
     * Makes no request; it only tracks and tells the host to continue with a default Success
     * event.
     */
    private fun contactSeller() {
        viewModel.trackPulseEvent(
            TransactionJourneyTorgetTracking.trackNotValidReasonForDispute(viewModel.adId.toString())
        )
        sendEventToParentView(DisputeUiEvents.Success())
    }

    /**
     * Shared by the dispute form, which passes the form's description text, and the
     * shipping-provider path, which passes none; the description decides which tracking event is
     * sent on confirm. The selected reason and description go to raiseDispute, and on success the
     * host receives the ad id and the optional link.
     */
    private fun handleRaiseDispute(description: String? = null, link: String? = null, actionData: ActionData) {
        showDialog(actionData,
            {
                if (description.isNotNullOrEmpty()) {
                    viewModel.trackPulseEvent(
                        TransactionJourneyTorgetTracking.trackSendMessageToCustomerService(
                            viewModel.adId.toString(),
                            isAdvertiser = viewModel.isAdvertiser
                        )
                    )
                } else {
                    viewModel.trackPulseEvent(
                        TransactionJourneyTorgetTracking.trackConfirmContactShippingProvider(
                            viewModel.adId.toString(),
                            viewModel.nextStepButtonTitle
                        )
                    )
                }
                viewModel.raiseDispute(viewModel.selectedReason?.reason, description, {
                    sendEventToParentView(
                        DisputeUiEvents.Success(
                            adId = viewModel.adId,
                            link = link
                        )
                    )
                }, {
                    sendEventToParentView(DisputeUiEvents.Error(it))
                })
            },
            {}
        )
    }

    /**
     * A null actionData means nothing happens, with no tracking and no alert; otherwise the
     * propose event is tracked before the alert and the confirm event after agreement.
     */
    private fun handleNewPrice(newPrice: String, discount: String, actionData: ActionData?) {
        actionData?.let {
            viewModel.trackPulseEvent(
                TransactionJourneyTorgetTracking.trackProposeSettlement(
                    viewModel.adId.toString(),
                    newPrice,
                    isAdvertiser = viewModel.isAdvertiser
                )
            )
            showDialog(
                it,
                {
                    viewModel.trackPulseEvent(
                        TransactionJourneyTorgetTracking.trackConfirmProposeSettlement(
                            viewModel.adId.toString(),
                            newPrice,
                            isAdvertiser = viewModel.isAdvertiser
                        )
                    )
                    viewModel.splitSettlement(
                        viewModel.transactionId,
                        newPrice,
                        discount,
                        {
                            sendEventToParentView(DisputeUiEvents.Success())
                        },
                        {
                            sendEventToParentView(DisputeUiEvents.Error(it))
                        }
                    )
                },
                {}
            )
        }
    }

    /**
     * The payout and refund checks are separate ifs; an option that is neither only sends the
     * payout tracking event and makes no request.
     */
    private fun handleSettlement(settlementOption: SettlementOption, actionData: ActionData) {
        showDialog(
            actionData,
            {
                viewModel.trackPulseEvent(
                    TransactionJourneyTorgetTracking.trackPayoutMoney(
                        viewModel.adId.toString(),
                        isAdvertiser = viewModel.isAdvertiser
                    )
                )
                if (settlementOption.isPayoutToSeller()) {
                    viewModel.payoutSeller({
                        sendEventToParentView(DisputeUiEvents.Success())
                    }, {
                        sendEventToParentView(DisputeUiEvents.Error(it))
                    })
                }
                if (settlementOption.isRefundToBuyer()) {
                    viewModel.refundBuyer({
                        sendEventToParentView(DisputeUiEvents.Success())
                    }, {
                        sendEventToParentView(DisputeUiEvents.Error(it))
                    })
                }
            },
            {}
        )
    }

    private fun sendEventToParentView(event: DisputeUiEvents) {
        // Single exit point for results; with no listener set, the event is lost.
        disputeEvent?.invoke(event)
    }

    /**
     * Tracking happens whenever an option is selected, before the branch. The view model then
     * decides between settling now behind a confirmation or moving to the next screen; if it
     * chooses settling but no option is selected, nothing happens.
     */
    internal fun settlementViewOnNextPressed() {
        viewModel.selectedSettlementOption?.let {
            viewModel.trackPulseEvent(
                TransactionJourneyTorgetTracking.trackAgreeWithCounterParty(
                    viewModel.adId.toString(),
                    it.text,
                    isAdvertiser = viewModel.isAdvertiser
                )
            )
        }
        if (viewModel.shouldSendSettlementDisputeEvent()) {
            viewModel.selectedSettlementOption?.let {
                handleSettlement(it, viewModel.settlementAction)
            }
        } else {
            viewModel.onNextPressed()
        }
    }

    internal fun raiseDisputeAction() {
        // Only raises the dispute when the view model allows it and a dispute action is available;
        // otherwise the press is ignored.
        if (viewModel.shouldSendRaiseDisputeEvent()) {
            viewModel.disputeAction?.let {
                handleRaiseDispute(
                    viewModel.formState.description.text,
                    actionData = it
                )
            }
        }
    }

    /**
     * Asks before closing; the negative button only closes the alert and leaves the flow as it
     * was.
     */
    private fun dismissDialogConfirmation(actionData: ActionData) {
        showDialog(
            actionData,
            {
                dismiss()
            },
            {}
        )
    }

    private fun showDialog(
        actionData: ActionData,
        positiveAction: () -> Unit,
        negativeAction: () -> Unit
    ) {
        // The positive action runs before the alert is dismissed, so when it dismisses the
        // fragment (as in dismissDialogConfirmation), the sheet starts closing before the alert
        // itself does; the negative path cancels rather than dismisses the alert.
        DestructiveAlertDialogBuilder(requireContext())
            .setTitle(actionData.title)
            .setMessage(actionData.subTitle)
            .setPositiveButton(
                actionData.positiveActionButtonTitle
            ) { dialog, _ ->
                positiveAction.invoke()
                dialog.dismiss()
            }
            .setNegativeButton(
                actionData.negativeActionButtonTitle
            ) { dialog, _ ->
                negativeAction.invoke()
                dialog.cancel()
            }
            .show()
    }

    companion object {
        const val TAG = "DisputeFragment"
        private const val DISPUTE_DATA = "DISPUTE_DATA"

        /**
         * The data is stored in the arguments Bundle, which is what lets onCreateView read it
         * back, including after the framework recreates the fragment.
         */
        fun newInstance(disputeData: DisputeData): DisputeFragment {
            return DisputeFragment().apply {
                arguments = bundleOf(DISPUTE_DATA to disputeData)
            }
        }
    }
}
