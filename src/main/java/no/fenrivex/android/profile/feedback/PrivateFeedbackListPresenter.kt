/*
 * Shows the signed-in user's private feedback trades, fetching a user token and then loading
 * trades, and turns list clicks into navigation, dispute sheets and deletions of reviews and
 * replies. takeView starts a load and listens for dispute results; dropView removes that listener,
 * sends any reply deletions still pending and cancels running loads. displayedData holds the list
 * last pushed to the view, and repliesToDelete holds replies hidden from it but not yet deleted on
 * the server. Deleting a review reloads the list, while deleting a reply hides it at once and
 * sends the delete only once the undo message goes away.
 */
package no.fenrivex.android.profile.feedback

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.findViewTreeLifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import com.oblera.nmp.android.log.NmpLog
import java.net.URL
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.profile.ProfileTracking
import no.fenrivex.android.profile.feedback.dispute.DisputeReviewBottomSheetFragment
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.trust.TrustComponentConfig
import no.fenrivex.trust.core.repository.datasource.DataSourceUtils
import no.fenrivex.trust.core.service.PrivateListingService
import no.fenrivex.trust.core.service.ReviewRunwayService
import no.fenrivex.trust.feature.feedback.output.privatelisting.FeedbackPrivateListingDataLoader
import no.fenrivex.trust.feature.feedback.output.privatelisting.PrivateFeedbackClickListener
import no.fenrivex.trust.feature.feedback.output.privatelisting.PrivateFeedbackRepository
import no.fenrivex.trust.feature.feedback.output.privatelisting.Trade
import no.fenrivex.trust.feature.feedback.output.privatelisting.showDeleteReviewBottomSheet
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackListItem
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackParticipantViewModel
import no.fenrivex.trustcomponent.navigation.TrustScreens

@StabilityInferred(parameters = 0)
class PrivateFeedbackListPresenter(
    private val reviewRunwayService: ReviewRunwayService,
    private val privateListingService: PrivateListingService,
    private val privateFeedbackRepository: PrivateFeedbackRepository,
) : Presenter<PrivateFeedbackListView> {

    /**
     * Assigned in takeView and nulled in dropView; callbacks reach it null-safely, so results that
     * arrive while no view is attached are dropped.
     */
    override var view: PrivateFeedbackListView? = null

    private var disposables: CompositeDisposable = CompositeDisposable()
    var viewPagerState: Parcelable? = null
    var recyclerViewStates: Map<Int, Parcelable?>? = null
    /**
     * Last list given to setDataToView, null included; reply removal and undo both start from this
     * value.
     */
    private var displayedData: List<Trade>? = null
    /**
     * Keyed by the reply's self URL; the value is the trade as it was before the reply was
     * removed. An entry means a deletion is pending, and it is removed on undo or just before the
     * delete request is sent.
     */
    private val repliesToDelete = mutableMapOf<String, Trade>()

    /**
     * The navigation callbacks do nothing while no view is attached, but both delete callbacks
     * dereference view with !! and so need an attached view.
     */
    private val itemClickListener = object : PrivateFeedbackClickListener {
        override fun userClicked(id: String) {
            view?.context?.let { context ->
                context.getNavigator().set(
                    context,
                    ProfileScreens.UserPublicProfile(TrustComponentConfig.sdrnUserId(id))
                )
            }
        }

        override fun leaveReviewClicked(tradeId: String) {
            view?.context?.let { context ->
                context.getNavigator().set(context, TrustScreens.FeedbackInput(tradeId))
            }
        }

        override fun leaveReplyClicked(tradeToken: String, replyingToName: String?) {
            view?.context?.let { context ->
                context.getNavigator().set(context, ProfileScreens.SendTextToTrust(tradeToken, replyingToName))
            }
        }

        override fun disputeClicked(tradeToken: String, adId: String?, userId: String?) {
            view?.let {
                DisputeReviewBottomSheetFragment.showDisputeReviewBottomSheet(
                    context = it.context,
                    tradeToken = tradeToken,
                    adId = adId,
                    userId = userId
                )
            }
        }

        override fun deleteReviewClicked(feedbackLink: String, previewReviewViewModel: FeedbackParticipantViewModel) {
            // The sheet hands over its own instance and an error callback: on success the sheet
            // closes and the list reloads without the progress state, on failure the error is
            // logged and the sheet is told.
            showDeleteReviewBottomSheet(view!!.context, previewReviewViewModel) { bottomSheet, onError ->
                deleteResource(
                    link = feedbackLink,
                    success = {
                        bottomSheet.dismiss()
                        view?.showDeletedReviewSuccess()
                        loadData(showProgress = false)
                    },
                    failure = { error ->
                        NmpLog.e(this@PrivateFeedbackListPresenter, error)
                        onError()
                    }
                )
            }
        }

        override fun deleteReplyClicked(replyLink: String) {
            // Remove the reply from the displayed data first, so it can be restored if the user undoes the delete
            var tempDisplayData = displayedData
            // This call also records the original trade in repliesToDelete, which undo and the
            // later delete depend on.
            tempDisplayData = removeReplyFromDataset(tempDisplayData, replyLink)
            setDataToView(tempDisplayData)

            view!!.showDeletedReplySuccess(
                undoClicked = {
                    tempDisplayData = restoreReplyToDataset(displayedData, replyLink)
                    setDataToView(tempDisplayData)
                    repliesToDelete.remove(replyLink)
                },
                messageHidden = {
                    if (repliesToDelete.containsKey(replyLink)) {
                        // The entry is removed before the request is sent, so a later dropView
                        // cannot send the same delete a second time.
                        repliesToDelete.remove(replyLink)
                        // No success callback is given, and on failure only a message is shown;
                        // the reply stays hidden in the list.
                        deleteResource(
                            link = replyLink,
                            failure = {
                                view?.showDeletedReplyFail()
                            }
                        )
                    }
                }
            )
        }
    }

    private fun setDataToView(trades: List<Trade>?) {
        // Stored even when null; in that case nothing is pushed to the view.
        displayedData = trades
        trades?.also {
            view?.run {
                setData(
                    FeedbackListItem.fromTradeDataModel(context, it),
                    itemClickListener
                )
            }
        }
    }

    private fun removeReplyFromDataset(
        displayData: List<Trade>?,
        replyLink: String
    ): List<Trade>? {
        // Example: with trades A and B, where one of B's participants has a reply whose self URL
        // equals replyLink, A comes back unchanged, B comes back with that reply set to null, and
        // repliesToDelete[replyLink] holds the unmodified B. If several trades match, the last one
        // is stored.
        return displayData?.map { trade ->
            trade.copy(
                participants = trade.participants?.map { participant ->
                    if (participant.reply?.linkSelf?.getUrl() == replyLink) {
                        repliesToDelete[replyLink] = trade
                        participant.copy(reply = null)
                    } else {
                        participant
                    }
                }
            )
        }
    }

    private fun restoreReplyToDataset(
        displayData: List<Trade>?,
        replyLink: String
    ): List<Trade>? {
        // Each trade whose tradeId equals that of the stored trade is swapped for the stored copy,
        // which brings the reply back; other trades pass through. This reads repliesToDelete, so
        // undo must call it before removing the entry.
        return displayData?.mapNotNull { trade ->
            if (trade.tradeId == repliesToDelete[replyLink]?.tradeId) {
                repliesToDelete[replyLink]
            } else {
                trade
            }
        }
    }

    override fun takeView(view: PrivateFeedbackListView) {
        loadData()
        ProfileTracking.trackViewMyFeedback(view.context)
        this.view = view

        // The dispute result listener is registered only when the view has a lifecycle owner, and
        // it is tied to that owner's lifecycle.
        view.findViewTreeLifecycleOwner()?.also { lifecycleOwner ->
            ActivityUtils.getActivity(view).supportFragmentManager.setFragmentResultListener(
                "request_key_dispute_review",
                lifecycleOwner
            ) { requestKey, bundle ->
                when (requestKey) {
                    "request_key_dispute_review" -> {
                        // getBoolean returns false for a missing key, so a bundle without this key
                        // counts as a failed dispute.
                        val disputedSuccessfully = bundle.getBoolean("result_bundle_key_disputed_successfully")
                        val wasDispute = bundle.getBoolean("result_bundle_key_was_dispute")

                        if (disputedSuccessfully) {
                            this.view?.showDisputeReviewSuccess(wasDispute)
                            loadData(showProgress = false)
                        } else {
                            this.view?.showDisputeReviewError()
                        }
                    }
                }
            }
        }
    }

    override fun dropView() {
        view?.let { view ->
            ActivityUtils.getActivity(view).supportFragmentManager.clearFragmentResultListener(
                "request_key_dispute_review"
            )
        }

        // This will submit all pending deletes if any
        repliesToDelete.keys.toList().forEach {
            // The keys are copied to a list first so that entries can be removed while the loop
            // runs.
            repliesToDelete.remove(it)
            // Sent without callbacks, so the outcome of these deletes is never reported.
            deleteResource(it)
        }

        // Only loads are added to disposables; delete requests from deleteResource keep running
        // after this.
        disposables.clear()
        this.view = null
    }

    private fun loadData(showProgress: Boolean = true) {
        if (showProgress) view?.resultLayout?.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)

        // Unconfined starts the suspend call on the subscribing thread. If the token result is a
        // failure, requireNotNull throws inside flatMap, which ends in the CONNECTION_ERROR state.
        rxSingle(Dispatchers.Unconfined) {
            reviewRunwayService.getUserToken()
        }
            .flatMap { userTokenResponse ->
                val userToken = requireNotNull(userTokenResponse.getOrNull()).userToken
                FeedbackPrivateListingDataLoader(
                    userToken,
                    privateFeedbackRepository
                ).rxLoad()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    view?.run {
                        // An empty result shows EMPTY without calling setDataToView, so
                        // displayedData keeps its previous value.
                        resultLayout?.setResultMode(
                            if (data.isEmpty()) {
                                FinnResultLayout.FinnResultLayoutMode.EMPTY
                            } else {
                                setDataToView(data)
                                FinnResultLayout.FinnResultLayoutMode.RESULT
                            }
                        )
                    }
                },
                {
                    view?.resultLayout?.setResultMode(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR)
                }
            ).also {
                disposables.add(it)
            }
    }

    @SuppressLint("CheckResult")
    private fun deleteResource(
        link: String,
        success: (() -> Unit)? = null,
        failure: ((Throwable) -> Unit)? = null
    ) {
        val url = URL(link)
        val path = url.path

        rxSingle(Dispatchers.Unconfined) {
            reviewRunwayService.getUserToken()
        }
            .flatMapCompletable { userTokenResponse ->
                privateListingService.deleteResource(
                    resourceLink = path,
                    userToken = DataSourceUtils.makeBearerToken(requireNotNull(userTokenResponse.getOrNull()).userToken)
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Both callbacks run on the main thread because of the observeOn above.
                    success?.invoke()
                },
                { throwable ->
                    failure?.invoke(throwable)
                }
            )
    }
}
