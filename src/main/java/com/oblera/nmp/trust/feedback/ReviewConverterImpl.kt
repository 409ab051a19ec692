/*
 * Turns a paged private-feedback API response into one of three lists: trades awaiting the user's
 * feedback, feedback the user has given, and feedback the user has received. Each convert method
 * copies the paging block with zero defaults, drops any review that lacks a trade or trade id, and
 * builds an optional Item. It then classifies each review by the trade's expiry flag and whether
 * the feedback has a score. The given and received paths share toReviewData and toReplyData, which
 * return null rather than a partial object. No state is kept between calls.
 */
package com.oblera.nmp.trust.feedback

import com.oblera.nmp.trust.service.response.PrivateFeedbackResponse
import com.oblera.nmp.trust.service.response.ReplyV2
import com.talvimex.feedback.model.ExpiredFeedbackData
import com.talvimex.feedback.model.ExpiredIncomingFeedbackData
import com.talvimex.feedback.model.GivenFeedbackData
import com.talvimex.feedback.model.IncomingPrivateFeedback
import com.talvimex.feedback.model.Item
import com.talvimex.feedback.model.OutgoingPrivateFeedback
import com.talvimex.feedback.model.PagingInfo
import com.talvimex.feedback.model.PendingFeedbackItemData
import com.talvimex.feedback.model.PendingIncomingFeedbackData
import com.talvimex.feedback.model.PendingPrivateFeedback
import com.talvimex.feedback.model.IncomingFeedbackItemData
import com.talvimex.feedback.model.OutgoingFeedbackItemData
import com.talvimex.feedback.model.ReceivedFeedbackData
import com.talvimex.feedback.model.ReplyData
import com.talvimex.feedback.model.ReviewData

class ReviewConverterImpl : ReviewConverter {

    companion object {
        /**
         * Compared case-insensitively with the trade's userRole, so "buyer" also counts; any other
         * role, including a null one, gives isBuyer false.
         */
        const val ROLE_BUYER = "BUYER"
    }

    override fun convertToPending(response: PrivateFeedbackResponse): PendingPrivateFeedback {
        val items = arrayListOf<PendingFeedbackItemData>()
        val paging = response.paging
        // A missing paging block, or any missing field in it, becomes 0, so a response without
        // paging still yields an all-zero PagingInfo instead of failing.
        val pagingInfo = PagingInfo(
            page = paging?.current ?: 0,
            pageCount = paging?.pageCount ?: 0,
            totalCount = paging?.totalCount ?: 0,
            pageSize = paging?.pageSize ?: 0
        )

        // A null reviews list gives an empty result. return@forEach skips only the current review,
        // so a review without a trade is dropped silently.
        response.reviews?.forEach { review ->
            val trade = review.trade ?: return@forEach

            // Item is null when the API item is absent. When it is present, a missing id or title
            // becomes an empty string, while imageUrl stays nullable.
            val domainItem = review.item?.let { apiItem ->
                Item(
                    id = apiItem.itemId ?: "",
                    title = apiItem.title ?: "",
                    imageUrl = apiItem.imageUrl
                )
            }

            // A null tradeId triggers return@forEach while the constructor arguments are
            // evaluated, before add runs, so that review is left out entirely.
            items.add(
                PendingFeedbackItemData(
                    tradeId = trade.tradeId ?: return@forEach,
                    item = domainItem,
                    isBuyer = trade.userRole.equals(ROLE_BUYER, ignoreCase = true),
                    userName = review.feedback?.counterPart?.displayName,
                    participantUserId = review.feedback?.counterPart?.userExternalId,
                    expiresAt = review.trade?.expiryDate
                )
            )
        }
        return PendingPrivateFeedback(pagingInfo, items)
    }

    override fun convertToGiven(response: PrivateFeedbackResponse): OutgoingPrivateFeedback {
        val myPostings = arrayListOf<OutgoingFeedbackItemData>()
        val paging = response.paging
        val pagingInfo = PagingInfo(
            page = paging?.current ?: 0,
            pageCount = paging?.pageCount ?: 0,
            totalCount = paging?.totalCount ?: 0,
            pageSize = paging?.pageSize ?: 0
        )

        response.reviews?.forEach { reviewFlat ->
            val trade = reviewFlat.trade ?: return@forEach

            val domainItem = reviewFlat.item?.let { apiItem ->
                Item(
                    id = apiItem.itemId ?: "",
                    title = apiItem.title ?: "",
                    imageUrl = apiItem.imageUrl
                )
            }

            // A null isExpired counts as not expired. Example: isExpired=true with score 4.0 gives
            // GivenFeedbackData, while isExpired=true with no score gives ExpiredFeedbackData,
            // which has no review or reply.
            val postingData = if (reviewFlat.trade?.isExpired == true && reviewFlat.feedback?.score == null) {
                ExpiredFeedbackData(
                    tradeId = trade.tradeId ?: return@forEach,
                    item = domainItem,
                    isBuyer = reviewFlat.trade?.userRole.equals(ROLE_BUYER, ignoreCase = true),
                    participantUserId = reviewFlat.feedback?.counterPart?.userExternalId,
                    userName = reviewFlat.feedback?.counterPart?.displayName,
                )
            } else {
                // This branch also covers non-expired trades with no score. In that case
                // toReviewData fills the score with 0.0f, unless the feedback is null or REMOVED.
                GivenFeedbackData(
                    tradeId = trade.tradeId ?: return@forEach,
                    item = domainItem,
                    isBuyer = reviewFlat.trade?.userRole.equals(ROLE_BUYER, ignoreCase = true),
                    participantUserId = reviewFlat.feedback?.counterPart?.userExternalId,
                    userName = reviewFlat.feedback?.counterPart?.displayName,
                    review = toReviewData(reviewFlat.feedback),
                    reply = toReplyData(reviewFlat.feedback?.reply)
                )
            }
            myPostings.add(postingData)
        }
        return OutgoingPrivateFeedback(pagingInfo, myPostings)
    }

    override fun convertToReceived(response: PrivateFeedbackResponse): IncomingPrivateFeedback {
        val receivedPostings = arrayListOf<IncomingFeedbackItemData>()
        val paging = response.paging
        val pagingInfo = PagingInfo(
            page = paging?.current ?: 0,
            pageCount = paging?.pageCount ?: 0,
            totalCount = paging?.totalCount ?: 0,
            pageSize = paging?.pageSize ?: 0
        )

        response.reviews?.forEach { reviewFlat ->
            val trade = reviewFlat.trade ?: return@forEach
            // Computed once and reused by all three branches below.
            val isCurrentUserBuyer = reviewFlat.trade?.userRole.equals(ROLE_BUYER, ignoreCase = true)

            val domainItem = reviewFlat.item?.let { apiItem ->
                Item(
                    id = apiItem.itemId ?: "",
                    title = apiItem.title ?: "",
                    imageUrl = apiItem.imageUrl
                )
            }

            // Order matters here: expired and unscored gives an expired entry, unscored otherwise
            // gives a pending one, and scored gives a received one whatever its expiry. If the
            // plain unscored test came first, expired entries would be classed as pending.
            val postingData = if (reviewFlat.trade?.isExpired == true && reviewFlat.feedback?.score == null) {
                ExpiredIncomingFeedbackData(
                    tradeId = trade.tradeId ?: return@forEach,
                    isBuyer = isCurrentUserBuyer,
                    participantUserId = reviewFlat.feedback?.counterPart?.userExternalId,
                    item = domainItem,
                    userName = reviewFlat.feedback?.counterPart?.displayName
                )
            } else if (reviewFlat.feedback?.score == null) {
                PendingIncomingFeedbackData(
                    isBuyer = isCurrentUserBuyer,
                    participantUserId = reviewFlat.feedback?.counterPart?.userExternalId,
                    userName = reviewFlat.feedback?.counterPart?.displayName,
                    tradeId = trade.tradeId ?: return@forEach,
                    item = domainItem,
                )
            } else {
                // isDisputed is true only when disputed is exactly true, so a null value reads as
                // not disputed.
                ReceivedFeedbackData(
                    tradeId = trade.tradeId ?: return@forEach,
                    item = domainItem,
                    isBuyer = isCurrentUserBuyer,
                    participantUserId = reviewFlat.feedback?.counterPart?.userExternalId,
                    userName = reviewFlat.feedback?.counterPart?.displayName,
                    review = toReviewData(reviewFlat.feedback),
                    reply = toReplyData(reviewFlat.feedback?.reply),
                    isDisputed = reviewFlat.feedback?.disputed == true
                )
            }
            receivedPostings.add(postingData)
        }
        return IncomingPrivateFeedback(pagingInfo, receivedPostings)
    }

    /**
     * Returns null for null feedback or for a status of exactly "REMOVED"; the comparison is
     * case-sensitive. Otherwise a missing id becomes "" and a missing score becomes 0.0f, while
     * name, date and text stay nullable.
     */
    fun toReviewData(feedback: com.oblera.nmp.trust.service.response.Feedback?): ReviewData? {
        if (feedback == null) return null

        if (feedback.status == "REMOVED") {
            return null
        }

        return ReviewData(
            id = feedback.id ?: "",
            score = feedback.score ?: 0.0f,
            name = feedback.counterPart?.displayName,
            date = feedback.finishedAt,
            reviewText = feedback.text
        )
    }

    /**
     * Returns a reply only when id, text and lastModified are all present. If any one is missing,
     * the whole reply is null rather than partly filled, and the id is stored through toString.
     */
    fun toReplyData(apiReply: ReplyV2?): ReplyData? {
        if (apiReply == null) return null

        val text = apiReply.text
        val replyIdString = apiReply.replyId
        val finishedAtDate = apiReply.lastModified

        return if (replyIdString != null && text != null && finishedAtDate != null) {
            ReplyData(
                id = replyIdString.toString(),
                text = text,
                replyDate = finishedAtDate,
            )
        } else {

            null
        }
    }
}
