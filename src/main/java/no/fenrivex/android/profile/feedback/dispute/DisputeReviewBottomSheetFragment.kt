/*
 * Shows a bottom sheet that reads a trade token, ad id and user id from its arguments, hands them
 * to the view model once and renders the view model's state with Compose. The view model's
 * navigation events are collected here and turned into screen changes or a fragment result, each
 * followed by dismissing the sheet. Back presses are forwarded to the view model as an event
 * rather than closing the sheet directly, so the view model decides when a Close event is sent.
 */
package no.fenrivex.android.profile.feedback.dispute

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.feedback.dispute.ui.DisputeDialogContent
import no.fenrivex.android.profile.feedback.dispute.ui.DisputeReviewEvent
import no.fenrivex.android.profile.feedback.dispute.ui.NavigationEvent
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.dna.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

/**
 * A modal bottom sheet for acting on a review: disputing it, replying to it
 * or opening a conversation.
 */
internal class DisputeReviewBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Obtained through Koin and kept in the fragment's ViewModelStore, so it outlives
     * configuration changes and keeps the values passed to setup.
     */
    private val viewModel: DisputeReviewViewModel by viewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs only on first creation; after recreation the retained view model already
        // holds the token and ids.
        if (savedInstanceState == null) {
            val tradeToken = requireArguments().getString(ARG_TRADE_TOKEN)
            val adId = requireArguments().getString(ARG_AD_ID)
            val userId = requireArguments().getString(ARG_USER_ID)
            // Ad id and user id may be null because the show function accepts nullable values; a
            // missing value closes the sheet without calling setup.
            if (adId == null || tradeToken == null || userId == null) {
                dismiss()
            } else {
                viewModel.setup(tradeToken, adId, userId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (dialog as? BottomSheetDialog)?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    /**
     * Enabled from construction, so it takes over back handling and any closing comes from a Close
     * event sent by the view model.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onEvent(DisputeReviewEvent.OnBack)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        lifecycleScope.launch {
            // Collection starts each time the fragment reaches RESUMED and is cancelled when it
            // drops below, so events are handled only while the sheet is resumed.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.navigationEvents.collect { navigationEvent ->
                    when (navigationEvent) {
                        NavigationEvent.Close -> {
                            dismiss()
                        }
                        is NavigationEvent.OpenConversation -> {
                            // If the fragment is detached, context is null and neither navigation
                            // nor dismissal happens.
                            context?.also { context ->
                                getNavigator(context).set(
                                    context = context,
                                    destination = GlobalScreens.Conversation(
                                        conversationId = null,
                                        partnerId = navigationEvent.userId,
                                        itemId = navigationEvent.adId
                                    )
                                )

                                dismiss()
                            }
                        }
                        is NavigationEvent.OpenReply -> {
                            context?.also { context ->
                                getNavigator(context).set(
                                    context = context,
                                    destination = ProfileScreens.SendTextToTrust(
                                        tradeToken = navigationEvent.tradeToken,
                                        otherUserName = null
                                    )
                                )

                                dismiss()
                            }
                        }
                        is NavigationEvent.Disputed -> {
                            // set fragment result
                            setFragmentResult(
                                REQUEST_KEY_DISPUTE_REVIEW,
                                bundleOf(
                                    RESULT_BUNDLE_KEY_DISPUTED_SUCCESSFULLY to true,
                                    RESULT_BUNDLE_KEY_WAS_DISPUTE to navigationEvent.wasDispute
                                )
                            )

                            dismiss()
                        }
                        is NavigationEvent.Error -> {
                            // The error result carries only the success flag set to false, so
                            // listeners get no was-dispute value in this case.
                            setFragmentResult(
                                REQUEST_KEY_DISPUTE_REVIEW,
                                bundleOf(
                                    RESULT_BUNDLE_KEY_DISPUTED_SUCCESSFULLY to false
                                )
                            )

                            dismiss()
                        }
                    }
                }
            }
        }

        // The Compose content reads the view model's state and passes every UI event back through
        // onEvent, which may produce the navigation events collected above.
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    DisputeDialogContent(
                        viewModel.state,
                        { viewModel.onEvent(it) }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Builds the argument bundle and shows the sheet on the activity's fragment manager under
         * the tag dispute_review; a null ad id or user id makes the sheet close itself in
         * onCreate.
         */
        fun showDisputeReviewBottomSheet(
            context: Context,
            tradeToken: String,
            adId: String?,
            userId: String?
        ) {
            val bottomSheetFragment = DisputeReviewBottomSheetFragment()
            bottomSheetFragment.arguments = bundleOf(
                ARG_TRADE_TOKEN to tradeToken,
                ARG_AD_ID to adId,
                ARG_USER_ID to userId,
            )
            bottomSheetFragment.show(ActivityUtils.getActivity(context).supportFragmentManager, "dispute_review")
        }

        private const val ARG_TRADE_TOKEN = "arg_trade_token"
        private const val ARG_AD_ID = "arg_ad_id"
        private const val ARG_USER_ID = "arg_user_id"
        /**
         * Public so a listener can register for this request key and read the result flags; the
         * success flag is always present and the was-dispute flag only after a successful dispute.
         */
        const val REQUEST_KEY_DISPUTE_REVIEW = "request_key_dispute_review"
        const val RESULT_BUNDLE_KEY_DISPUTED_SUCCESSFULLY = "result_bundle_key_disputed_successfully"
        const val RESULT_BUNDLE_KEY_WAS_DISPUTE = "result_bundle_key_was_dispute"
    }
}
