/*
 * Turns each private-feedback screen event into a cold Flow of results for the caller to collect:
 * navigation events, sheet toggles, messages and reloaded feedback lists. process dispatches on
 * the event type and hands dispute and reply events to their own dispatchers. Most branches return
 * a single flowOf value; the rest build a flow around FeedbackRepository calls, which report
 * failures as Either.Left. Submitting a dispute, posting a reply and deleting a reply or review
 * all reload the first pages of pending, received and given feedback through loadAll, and emit a
 * success message from ResourceProvider only when that reload succeeds. Most helpers call
 * PulseTrackerHelper as soon as they are invoked, but submitDispute tracks inside its flow, so
 * that event is only sent when the flow is collected.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import arrow.core.Either

import com.oblera.nmp.foundation.shared.utils.SdrnUtils
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewAcknowledged
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewCancelled
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewClicked
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GiveReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GivenState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GoBack
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.Load
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.LoadMore
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.LoadMorePending
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OnError
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenProfile
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenUrl
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReceivedState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.Reload
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReplyEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.SnackbarDismissed
import com.talvimex.feedback.FeedbackRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.rx2.await

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.services.AdConversationIdResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.trust.R
import no.fenrivex.trust.TrustTracking

/**
 * Keeps no mutable state between events: every result comes from the incoming event plus calls to
 * the injected collaborators, and spidInfo is read only for the current user id when looking up a
 * conversation.
 */
class PrivateFeedbackEventProcessorImpl(
    private val feedbackRepository: FeedbackRepository,
    private val messagingConversationService: MessagingConversationService,
    private val spidInfo: SpidInfo,
    private val resourceProvider: ResourceProvider,
    private val pulseTrackerHelper: PulseTrackerHelper
) : PrivateFeedbackEventProcessor {

    /**
     * A when used as an expression with no else branch must cover every subtype, so a new event
     * subtype needs a branch here. Side effects in the non-flow branches, such as tracking, run
     * during this call rather than when the returned flow is collected.
     */
    override suspend fun process(event: PrivateFeedbackViewEvent): Flow<PrivateFeedbackResult> {
        return when (event) {
            is DisputeEvent -> processDisputeEvent(event)
            is ReplyEvent -> processReplyEvent(event)
            GoBack -> flowOf(NavigationEvent.Close)
            // Load and Reload take the same path, a reload of the first page of all three lists
            // with loading start and stop markers around it.
            Load, Reload -> loadContent()
            is LoadMorePending -> loadMorePending(event.page)
            is LoadMore -> loadMore(event)
            is GiveReview -> {
                // Tracking runs before the flow exists, so it fires even if the returned flow is
                // never collected; the explicit return leaves process directly with the navigation
                // flow.
                pulseTrackerHelper.track(TrustTracking.clickGiveReview(event.userIsBuyer))
                return flowOf(NavigationEvent.OpenReviewFlow(event.tradeId))
            }
            is OpenUrl -> flowOf(NavigationEvent.OpenUrl(event.url))
            is OpenProfile -> flowOf(NavigationEvent.OpenProfile(SdrnUtils.ensureSdrnUserId(event.userId)))
            ReplyEvent.DeleteReplyCancelled -> flowOf(ReplyResult.HideDeleteReplySheet)
            is DeleteReviewClicked -> flowOf(DeleteReviewResult.ShowDeleteReviewSheet(event.tradeId))
            is DeleteReviewAcknowledged -> deleteReview(event)
            DeleteReviewCancelled -> flowOf(DeleteReviewResult.HideDeleteReviewSheet)
            is OnError -> flowOf(GeneralResult.ShowErrorMessage(event.errorMessage))
            SnackbarDismissed -> flowOf(GeneralResult.ClearSnackbar)
        }
    }

    private fun processDisputeEvent(event: DisputeEvent): Flow<PrivateFeedbackResult> {
        // Selection and comment events only echo their value back as a result; the helpers below
        // add tracking or repository calls.
        return when(event) {
            is DisputeEvent.ReportFeedback -> reportFeedback(event)
            is DisputeEvent.DismissDisputeDialog -> dismissDisputeDialog(event)
            is DisputeEvent.OnCommentChanged -> flowOf(DisputeResult.DisputeInputUpdated(event.comment))
            is DisputeEvent.OpenConversation -> openConversation(event)
            is DisputeEvent.PopDisputePage -> popDisputePage(event)
            is DisputeEvent.NextDisputePage -> nextDisputePage(event)
            is DisputeEvent.SubmitDispute -> submitDispute(event)
            is DisputeEvent.SensitiveSelection -> flowOf(DisputeResult.SetSensitive(event.selected))
            is DisputeEvent.TradeHappenedSelection -> flowOf(DisputeResult.SetTradeHappened(event.selected))
            is DisputeEvent.StartDispute -> startDispute(event)
            is DisputeEvent.ReplyToReview -> replyToReviewFromDispute(event)
        }
    }

    private fun processReplyEvent(event: ReplyEvent): Flow<PrivateFeedbackResult> {
        // OpenReply and CancelReply emit an identical ToggleReply for the tradeId, so the consumer
        // cannot tell the two events apart.
        return when(event) {
            is ReplyEvent.OpenReply -> flowOf(ReplyResult.ToggleReply(event.tradeId))
            is ReplyEvent.CancelReply -> flowOf(ReplyResult.ToggleReply(event.tradeId))
            is ReplyEvent.ReplyInputChanged -> flowOf(ReplyResult.ReplyInputUpdate(event.tradeId, event.text))
            is ReplyEvent.SendReply -> sendReply(event)
            is ReplyEvent.DeleteReplyClicked -> flowOf(ReplyResult.ShowDeleteReplySheet(event.tradeId))
            is ReplyEvent.DeleteReplyAcknowledged -> deleteReply(event)
            ReplyEvent.DeleteReplyCancelled -> flowOf(ReplyResult.HideDeleteReplySheet)
        }
    }

    /**
     * targetPage goes only to tracking; the emitted result carries no page number, so the page
     * position is not tracked here.
     */
    private fun popDisputePage(event: DisputeEvent.PopDisputePage): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(
            TrustTracking.previousReportStep(
                itemId = event.itemId,
                targetDisputeStep = event.targetPage
            )
        )
        return flowOf(DisputeResult.PreviousDisputePage)
    }

    private fun startDispute(event: DisputeEvent.StartDispute): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(
            TrustTracking.clickStartReport(event.itemId)
        )
        // Starting a dispute emits the same NextDisputePage result as a normal page step and
        // differs only in the tracked event.
        return flowOf(DisputeResult.NextDisputePage)
    }

    private fun replyToReviewFromDispute(event: DisputeEvent.ReplyToReview): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(TrustTracking.clickReplyFromDispute(event.itemId))
        // The dispute sheet is hidden first and the reply input for the trade is toggled second,
        // so the consumer receives the two results in that order.
        return flow {
            emit(DisputeResult.HideDisputeSheet)
            emit(ReplyResult.ToggleReply(event.tradeId))
        }
    }


    private fun nextDisputePage(event: DisputeEvent.NextDisputePage): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(
            TrustTracking.nextReportStep(
                itemId = event.itemId,
                targetDisputeStep = event.targetPage
            )
        )
        return flowOf(DisputeResult.NextDisputePage)
    }

    private fun openConversation(event: DisputeEvent.OpenConversation): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(TrustTracking.clickContactFromDispute(event.itemId))
        // HideDisputeSheet is emitted before the network lookup, so the sheet closes while the
        // lookup is pending and also when it finds nothing.
        return flow {
            emit(DisputeResult.HideDisputeSheet)
            // The lookup uses the signed-in account's id together with the item id; the userId
            // from the event is only passed on to the navigation result.
            val existingConversationId = messagingConversationService.getConversationIdsForItem(
                userId = spidInfo.finnUserId,
                itemId = event.itemId.toLong()
            ).onErrorReturn {
                AdConversationIdResponse(emptyList())
            }.await().conversationIds?.firstOrNull()

            if (existingConversationId != null) {
                emit(
                    NavigationEvent.OpenConversation(
                        itemId = event.itemId,
                        userId = event.userId,
                        conversationId = existingConversationId
                    )
                )
            } else {
                emit(GeneralResult.ShowErrorMessage())
            }
        }
    }

    private fun dismissDisputeDialog(event: DisputeEvent.DismissDisputeDialog): Flow<PrivateFeedbackResult> {
        // Tracking is skipped when the event's track flag is false; the sheet is hidden either
        // way.
        if (event.track) {
            pulseTrackerHelper.track(TrustTracking.closeReportFlow(itemId = event.adId))
        }
        return flowOf(DisputeResult.HideDisputeSheet)
    }

    private fun reportFeedback(event: DisputeEvent.ReportFeedback): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(TrustTracking.clickReportEvent(event.itemId))
        return flowOf(DisputeResult.OpenDisputeDialog(event.tradeId, event.itemId, event.userId))
    }

    private fun submitDispute(event: DisputeEvent.SubmitDispute): Flow<PrivateFeedbackResult> {
        // This tracking call sits inside the flow builder, so it is sent once for each collection
        // of the flow rather than once for each call to process.
        return flow {
            pulseTrackerHelper.track(
                TrustTracking.clickSubmitReport(
                    itemId = event.adId,
                    sensitive = event.sensitive,
                    tradeHappened = event.tradeHappened
                )
            )
            val result = feedbackRepository.submitDispute(
                event.tradeId,
                event.sensitive,
                event.tradeHappened,
                event.comment
            )
            when (result) {
                is Either.Right -> {
                    emit(DisputeResult.HideDisputeSheet)
                    // If the reload fails after a successful submit, HideDisputeSheet is the only
                    // result emitted: no list update and no message follow.
                    loadAll().onRight { feedbackLoaded ->
                        emit(feedbackLoaded)
                        // Example: sensitive = false with tradeHappened = true picks the feedback
                        // string; sensitive = true, or tradeHappened = false, picks the disputed
                        // string.
                        val messageId =
                            if (event.sensitive || !event.tradeHappened) R.string.profile_trust_review_was_disputed
                            else R.string.profile_trust_review_feedback
                        emit(GeneralResult.ShowSuccessMessage(resourceProvider.getString(messageId)))
                    }
                }
                is Either.Left -> {
                    // No HideDisputeSheet is emitted on failure, so the dispute sheet stays open
                    // behind the error message.
                    emit(GeneralResult.ShowErrorMessage(resourceProvider.getString(R.string.profile_trust_dispute_error)))
                }
            }
        }
    }

    /**
     * Unlike loadMore, this helper adds nothing to the page it receives, so the event must already
     * carry the page to fetch.
     */
    private fun loadMorePending(page: Int): Flow<GeneralResult> {
        return flow {
            val result = feedbackRepository.getPendingFeedback(page)
            when (result) {
                is Either.Left -> emit(GeneralResult.ShowErrorMessage())
                is Either.Right -> {
                    val value = result.value
                    // hasMore is pageCount > page + 1, which treats page as zero-based. With
                    // pageCount = 3, page 1 gives 3 > 2 (more pages follow) and page 2 gives 3 > 3
                    // (last page).
                    emit(
                        GeneralResult.AppendPending(
                            value.pagingInfo.page,
                            value.items,
                            value.pagingInfo.pageCount > value.pagingInfo.page + 1
                        )
                    )
                }
            }
        }
    }

    private fun loadMore(event: LoadMore): Flow<PrivateFeedbackResult> = flow {
        // The list to extend is chosen from the state carried by the event. A failed request emits
        // only the generic error, so the current list and its page stay as they were.
        when (val state = event.state) {
            is ReceivedState -> {
                // Example: with state.page = 0, page 1 is requested, and the appended result
                // carries the page number the repository reports rather than the requested number.
                val resultReceived = feedbackRepository.getReceivedFeedback(state.page + 1)
                when (resultReceived) {
                    is Either.Left -> emit(GeneralResult.ShowErrorMessage())
                    is Either.Right -> {
                        val value = resultReceived.value
                        emit(
                            GeneralResult.AppendReceived(
                                value.pagingInfo.page,
                                value.items,
                                value.pagingInfo.pageCount > value.pagingInfo.page + 1
                            )
                        )
                    }
                }
            }
            is GivenState -> {
                // The paging rule is the same as in the received branch, applied to given
                // feedback.
                val resultGiven = feedbackRepository.getGivenFeedback(state.page + 1)
                when (resultGiven) {
                    is Either.Left -> emit(GeneralResult.ShowErrorMessage())
                    is Either.Right -> {
                        val value = resultGiven.value
                        emit(
                            GeneralResult.AppendGiven(
                                value.pagingInfo.page,
                                value.items,
                                value.pagingInfo.pageCount > value.pagingInfo.page + 1
                            )
                        )
                    }
                }
            }
        }
    }

    private fun sendReply(event: ReplyEvent.SendReply): Flow<PrivateFeedbackResult> {
        return flow {
            // ReplyInProgress goes out before the network call, and every later path ends either
            // in the reloaded lists plus a success message or in ReplyFailed for the same tradeId.
            emit(ReplyResult.ReplyInProgress(event.tradeId))
            // A failed post skips the reload entirely.
            val result = feedbackRepository.postReply(event.tradeId, event.reply)
            when (result) {
                is Either.Left -> emit(ReplyResult.ReplyFailed(event.tradeId))
                is Either.Right -> {
                    // On success all three lists are reloaded so the new reply is shown. If that
                    // reload fails, the reply for this tradeId is marked as failed.
                    loadAll().onRight { feedbackLoaded ->
                        emit(feedbackLoaded)
                        emit(
                            GeneralResult.ShowSuccessMessage(
                                resourceProvider.getString(R.string.trust_reply_sent_successfully)
                            )
                        )
                    }.onLeft {
                        emit(ReplyResult.ReplyFailed(event.tradeId))
                    }
                }
            }
        }
    }

    private fun deleteReply(event: ReplyEvent.DeleteReplyAcknowledged): Flow<PrivateFeedbackResult> {
        return flow {
            // The confirmation sheet is hidden before the delete request, so it closes whatever
            // the outcome.
            emit(ReplyResult.HideDeleteReplySheet)
            val result = feedbackRepository.deleteReply(event.replyId)
            when (result) {
                is Either.Left -> emit(
                    GeneralResult.ShowErrorMessage(
                        resourceProvider.getString(R.string.trust_delete_error)
                    )
                )
                is Either.Right -> {
                    // A failed reload after a successful delete emits nothing further, so the user
                    // sees neither the updated lists nor a message.
                    loadAll().onRight { feedbackLoaded ->
                        emit(feedbackLoaded)
                        emit(
                            GeneralResult.ShowSuccessMessage(
                                resourceProvider.getString(R.string.profile_trust_reply_was_deleted)
                            )
                        )
                    }
                }
            }
        }
    }

    // Loads the first page of pending, received and given feedback; the first failure is returned as is.
    private suspend fun loadAll(): Either<Throwable, GeneralResult.FeedbackLoaded> {
        // The lambda given to onLeft is inlined, so return exits loadAll itself. If the pending
        // request fails, the received and given requests are never made. The three requests run
        // one after another, not in parallel.
        val pending = feedbackRepository.getPendingFeedback().onLeft { return Either.Left(it) }.getOrNull()

        val received =
            feedbackRepository.getReceivedFeedback().onLeft { return Either.Left(it) }.getOrNull()

        val given = feedbackRepository.getGivenFeedback().onLeft { return Either.Left(it) }.getOrNull()

        // Reached only after all three calls returned Right. If getOrNull still yields null for
        // any of them, a Left wrapping an IllegalStateException is returned instead.
        return if (pending != null && received != null && given != null) {
            Either.Right(
                GeneralResult.FeedbackLoaded(
                    pending = pending.items,
                    pendingHasMore = pending.pagingInfo.pageCount > pending.pagingInfo.page + 1,
                    given = given.items,
                    givenHasMore = given.pagingInfo.pageCount > given.pagingInfo.page + 1,
                    received = received.items,
                    receivedHasMore = received.pagingInfo.pageCount > received.pagingInfo.page + 1
                )
            )
        } else {
            Either.Left(IllegalStateException("Failed to create result"))
        }

    }

    private fun deleteReview(event: DeleteReviewAcknowledged): Flow<ViewResult> {
        return flow {
            // Follows deleteReply: the sheet is hidden first, a repository error shows the delete
            // error string, and a failed reload after a successful delete emits nothing more.
            emit(DeleteReviewResult.HideDeleteReviewSheet)
            val result = feedbackRepository.deleteReview(event.feedbackId)
            when (result) {
                is Either.Left -> emit(
                    GeneralResult.ShowErrorMessage(
                        resourceProvider.getString(R.string.trust_delete_error)
                    )
                )
                is Either.Right -> {
                    loadAll().onRight { feedbackLoaded ->
                        emit(feedbackLoaded)
                        emit(
                            GeneralResult.ShowSuccessMessage(
                                resourceProvider.getString(R.string.profile_trust_review_was_deleted)
                            )
                        )
                    }
                }
            }
        }
    }

    private fun loadContent(): Flow<PrivateFeedbackResult> {
        return flow {
            // StopLoading is emitted after loadAll returns, whether it returned Left or Right. On
            // failure the throwable is dropped and only GeneralResult.Error is emitted.
            emit(GeneralResult.StartLoading)
            loadAll().onLeft {
                emit(GeneralResult.Error)
            }.onRight {
                emit(it)
            }

            emit(GeneralResult.StopLoading)
        }
    }


}
