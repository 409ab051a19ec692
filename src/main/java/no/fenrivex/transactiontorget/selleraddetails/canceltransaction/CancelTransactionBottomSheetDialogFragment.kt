/*
 * Shows a two-screen bottom sheet for cancelling a transaction: a main form and a list of reasons,
 * with a horizontal slide between them. The fragment reads TransactionData from its arguments and
 * loads it into a view model scoped to the activity. Compose content then renders whichever screen
 * the view model's state selects. Submitting checks the form, shows a confirmation modal and
 * passes the chosen reason and message to the host's cancelTransaction callback. Every dismiss,
 * including the one forced on pause, clears the view model, because that view model outlives the
 * sheet.
 */
package no.fenrivex.transactiontorget.selleraddetails.canceltransaction

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpModal
import java.io.Serializable
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionContent
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.CancelTransactionScreenState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose.ShowReasonView
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class CancelTransactionBottomSheetDialogFragment : BottomSheetDialogFragment() {

    // Scoped to the hosting activity
    private val viewModel: CancelTransactionBottomSheetViewModel by lazy {
        // The view model lives in the activity's ViewModelStore, not the fragment's, so its state
        // outlives each sheet. The cast fails unless the context resolves to a FragmentActivity.
        val activity = ActivityUtils.getActivity(requireContext()) as FragmentActivity
        resolveViewModel(
            vmClass = CancelTransactionBottomSheetViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null,
        )
    }

    /**
     * The host assigns these after creating the fragment. Both are called with ?.invoke, so
     * leaving one null just skips that action.
     */
    var cancelTransaction: ((reason: String, message: String?) -> Unit)? = null
    var trackingEvent: ((cancelReason: String) -> Unit)? = null

    /**
     * Filled from the arguments Bundle in onCreateView and used there to seed the view model.
     */
    private var transactionData: TransactionData? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), no.fenrivex.dna.R.style.BottomSheetDialog)
    }

    override fun onResume() {
        super.onResume()
        // Orientation stays locked while the sheet is in front, so a rotation cannot recreate it
        // mid-form.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
    }

    override fun onPause() {
        super.onPause()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // The sheet never outlives a pause. Dismissing here restores orientation handling and,
        // through the dismiss override, clears the shared view model.
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss(), so the next sheet opened in this activity does not start
        // from this sheet's leftover state in the activity-scoped view model.
        viewModel.resetState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val dismissDialog = { dismiss() }

        (dialog as? BottomSheetDialog)?.apply {
            // Opens fully expanded, not at the default peek height.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        // Note that this data has to come from the arguments of the fragment as this view model as a scoped to the activity
        arguments?.let {
            // `as?` gives null when the key is missing or holds another type. transactionData then
            // stays null and the view model is not seeded.
            transactionData = it.getSerializable(CANCEL_TRANSACTION_DATA) as? TransactionData
        }

        // When the data comes from the fragment init the view model with the data
        transactionData?.let {
            // Runs on every onCreateView, so a recreated view re-seeds the view model from the
            // arguments.
            viewModel.initCancelTransactionData(it.cancelTransaction, it.validation)
        }

        return SingleItemRecyclerComposeView(requireContext()).apply {
            setContent {
                // AnimatedTransition to offer animation between the two screen states
                AnimatedContent(
                    targetState = viewModel.cancelTransactionScreenData,
                    modifier = Modifier.fillMaxWidth(),
                    transitionSpec = {
                        if (targetState.screenState.screenIndex > initialState.screenState.screenIndex) {
                            slideInHorizontally(animationSpec = tween(durationMillis = 500)) { fullWidth -> fullWidth } togetherWith
                                slideOutHorizontally(animationSpec = tween(durationMillis = 500)) { fullWidth -> -fullWidth }
                        } else {
                            slideInHorizontally(animationSpec = tween(durationMillis = 500)) { fullWidth -> -fullWidth } togetherWith
                                slideOutHorizontally(animationSpec = tween(durationMillis = 500)) { fullWidth -> fullWidth }
                        }
                    },
                    label = "Animated Content",
                ) { cancelTransactionScreenData ->
                    when (cancelTransactionScreenData.screenState) {
                        CancelTransactionScreenState.MainView -> {
                            ShowMainView(dismissDialog = dismissDialog)
                        }

                        CancelTransactionScreenState.ChooseReasonView -> {
                            ShowReasonListView(dismissDialog = dismissDialog)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ShowMainView(dismissDialog: () -> Unit) {
        // The modal flag lives in the composition, not in the view model. Switching to the reason
        // list removes ShowMainView and discards the flag, so coming back starts with the modal
        // hidden.
        var showCancelTransactionModal by remember { mutableStateOf(false) }
        val cancelTransactionContentData = viewModel.cancelTransactionContentData
        val messageState = viewModel.messageState
        val submitForm = viewModel.isSubmitForm

        CancelTransactionContent(
            data = cancelTransactionContentData,
            messageState = messageState,
            onMenuOptionSelected = viewModel::onMenuOptionSelected,
            closeSheet = dismissDialog,
            cancelTransaction = {
                viewModel.isSubmitForm = true
                if (viewModel.isFormValid) {
                    // isSubmitForm is set before the validity check. An invalid form can then show
                    // its errors, while the modal opens only when the form is valid.
                    showCancelTransactionModal = true
                }
            },
            isSubmitForm = submitForm,
        )

        if (showCancelTransactionModal) {
            NMPTheme {
                // On confirm, the callback reads the reason (an empty string when none is
                // selected) and the message before dismiss() runs. dismiss() resets the view
                // model, so reversing these steps would pass cleared values.
                CancelTransactionModal(
                    confirmation = viewModel.confirmation,
                    onDismiss = { showCancelTransactionModal = false },
                    onCancelTransaction = {
                        cancelTransaction?.invoke(
                            viewModel.selectedReason?.reason.orEmpty(),
                            viewModel.message,
                        )
                        dismiss()
                    },
                )
            }
        }
    }

    @Composable
    private fun CancelTransactionModal(
        confirmation: Confirmation?,
        onDismiss: () -> Unit,
        onCancelTransaction: () -> Unit,
    ) {
        // A null confirmation gives an empty title and body. The positive button text is passed as
        // null in that case.
        val title = confirmation?.title.orEmpty()
        val bodyText = confirmation?.text.orEmpty()
        val positiveAction = confirmation?.actionData?.positiveActionButtonTitle
        WarpModal(
            title = title,
            text = bodyText,
            onDismiss = onDismiss,
            positiveButtonText = positiveAction,
            onPositiveClick = { onCancelTransaction() },
        )
    }

    @Composable
    fun ShowReasonListView(dismissDialog: () -> Unit) {
        // The view model records the selection first, then the tracking callback receives that
        // reason's string.
        ShowReasonView(
            reasonsListContentData = viewModel.reasonsListContentData,
            selectedReason = viewModel.selectedReason,
            onSelected = { reason ->
                viewModel.onReasonSelected(reason)
                trackingEvent?.invoke(reason.reason)
            },
            closeSheet = dismissDialog,
        )
    }

    companion object {
        const val TAG = "CancelTransactionBottomSheet"
        private const val CANCEL_TRANSACTION_DATA = "CANCEL_TRANSACTION_DATA"

        /**
         * Data travels through the arguments Bundle, so Android restores it when the fragment is
         * recreated. The callback properties are not stored there.
         */
        fun newInstance(transactionData: TransactionData): CancelTransactionBottomSheetDialogFragment {
            return CancelTransactionBottomSheetDialogFragment().apply {
                arguments = bundleOf(CANCEL_TRANSACTION_DATA to transactionData)
            }
        }

        /**
         * Must be Serializable so bundleOf can store it and getSerializable can read it back.
         * Storing it can only succeed if CancelTransaction and Validation serialize too.
         */
        data class TransactionData(
            val cancelTransaction: CancelTransaction,
            val validation: Validation,
        ) : Serializable
    }
}
