/*
 * Maps feedback model records for the private listing screen into UI list items, one item per
 * record. The three override methods take whole lists, keep their order, and pass each element by
 * its concrete subtype to a per-type conversion. convertGiven and convertReceived also pass a
 * ResourceProvider through for the score and role strings. The class holds no fields, so its
 * methods can be called in any order. A null review turns a record into a deleted item, and a
 * reply is kept only if both the reply and its formatted date are present.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.DeletedOutgoingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ExpiredReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.GivenReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.IncomingReviewListItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.OutgoingReviewListItem
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingIncomingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.PendingReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReceivedReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.ReplyData
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.Review
import com.talvimex.feedback.model.ExpiredFeedbackData
import com.talvimex.feedback.model.ExpiredIncomingFeedbackData
import com.talvimex.feedback.model.GivenFeedbackData
import com.talvimex.feedback.model.IncomingFeedbackItemData
import com.talvimex.feedback.model.OutgoingFeedbackItemData
import com.talvimex.feedback.model.PendingFeedbackItemData
import com.talvimex.feedback.model.PendingIncomingFeedbackData
import com.talvimex.feedback.model.ReceivedFeedbackData

import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.trust.R
import no.fenrivex.trustcomponent.utils.FormatUtils

/**
 * Has no constructor arguments and no state, so the result of each call depends only on its
 * arguments.
 */
internal class PrivateFeedbackConverterImpl : PrivateFeedbackConverter {

    /**
     * A missing item gives a null image and an empty title instead of failing, and
     * participantUserId becomes userId.
     */
    fun toPendingIncomingReview(pendingIncomingFeedbackData: PendingIncomingFeedbackData): PendingIncomingReview {
        return PendingIncomingReview(
            tradeId = pendingIncomingFeedbackData.tradeId,
            itemImage = pendingIncomingFeedbackData.item?.imageUrl,
            userIsBuyer = pendingIncomingFeedbackData.isBuyer,
            itemTitle = pendingIncomingFeedbackData.item?.title.orEmpty(),
            userName = pendingIncomingFeedbackData.userName,
            userId = pendingIncomingFeedbackData.participantUserId,
        )
    }

    /**
     * Uses the same field mapping as toPendingIncomingReview; the two differ only in the item type
     * they return.
     */
    fun toExpiredIncomingReview(expiredIncomingFeedbackData: ExpiredIncomingFeedbackData): ExpiredIncomingReview {
        return ExpiredIncomingReview(
            tradeId = expiredIncomingFeedbackData.tradeId,
            itemImage = expiredIncomingFeedbackData.item?.imageUrl,
            userIsBuyer = expiredIncomingFeedbackData.isBuyer,
            itemTitle = expiredIncomingFeedbackData.item?.title.orEmpty(),
            userName = expiredIncomingFeedbackData.userName,
            userId = expiredIncomingFeedbackData.participantUserId,
        )
    }

    /**
     * Returns DeletedIncomingReview when the record has no review and ReceivedReview otherwise;
     * both use the same replyData, which is built first.
     */
    fun toReceivedReview(
        receivedFeedbackData: ReceivedFeedbackData,
        resourceProvider: ResourceProvider,
    ): IncomingReviewListItem {
        val reply = receivedFeedbackData.reply
        // The reply date may be null here because reply itself may be null; the nullable result is
        // checked on the next line.
        val parsedReplyDate = FormatUtils.formatDate(receivedFeedbackData.reply?.replyDate)
        // Both the reply and a non-null formatted date are needed; for example, a reply whose date
        // formats to null is dropped completely, so the item shows no reply even though reply text
        // exists.
        val replyData = if (reply != null && parsedReplyDate != null) {
            ReplyData(
                id = reply.id,
                date = parsedReplyDate,
                replyText = reply.text,
            )
        } else {
            null
        }
        // Unlike the reply date, a review date that formats to null does not drop the review:
        // formatDate's result is passed straight into Review.date.
        val review = receivedFeedbackData.review

        // A missing review still produces a row: the deleted item keeps the trade, item and user
        // fields and carries any reply at the top level. It has no itemId or dispute flag.
        return if (review == null) {
            DeletedIncomingReview(
                tradeId = receivedFeedbackData.tradeId,
                itemImage = receivedFeedbackData.item?.imageUrl,
                userIsBuyer = receivedFeedbackData.isBuyer,
                itemTitle = receivedFeedbackData.item?.title.orEmpty(),
                userName = receivedFeedbackData.userName,
                userId = receivedFeedbackData.participantUserId,
                reply = replyData,
            )
        } else {
            // For a received review, isBuyer true yields the seller label; toGivenReview maps the
            // same flag to the buyer label. The reply is carried only in review.reply.
            ReceivedReview(
                tradeId = receivedFeedbackData.tradeId,
                itemImage = receivedFeedbackData.item?.imageUrl,
                userIsBuyer = receivedFeedbackData.isBuyer,
                itemId = receivedFeedbackData.item?.id,
                itemTitle = receivedFeedbackData.item?.title.orEmpty(),
                userName = receivedFeedbackData.userName,
                userId = receivedFeedbackData.participantUserId,
                review = Review(
                    id = review.id,
                    score = FormatUtils.formatScore(resourceProvider, review.score),
                    name = review.name.orEmpty(),
                    role = resourceProvider.getString(
                        if (receivedFeedbackData.isBuyer) R.string.trust_seller else R.string.trust_buyer,
                    ),
                    date = FormatUtils.formatDate(review.date),
                    reviewText = review.reviewText,
                    reply = replyData,
                ),
                isDisputed = receivedFeedbackData.isDisputed,
            )
        }
    }

    /**
     * Passes expiresAt through unformatted and sets no userId, unlike the other per-type
     * converters.
     */
    fun toPendingReview(pendingItem: PendingFeedbackItemData): PendingReview {
        return PendingReview(
            tradeId = pendingItem.tradeId,
            itemImage = pendingItem.item?.imageUrl,
            userIsBuyer = pendingItem.isBuyer,
            itemTitle = pendingItem.item?.title.orEmpty(),
            expiryDate = pendingItem.expiresAt,
            userName = pendingItem.userName,
        )
    }

    /**
     * Expired outgoing entries keep the trade, item and user fields but carry no expiry date.
     */
    fun toExpiredReview(expiredItem: ExpiredFeedbackData): ExpiredReview {
        return ExpiredReview(
            tradeId = expiredItem.tradeId,
            itemImage = expiredItem.item?.imageUrl,
            userIsBuyer = expiredItem.isBuyer,
            itemTitle = expiredItem.item?.title.orEmpty(),
            userName = expiredItem.userName,
            userId = expiredItem.participantUserId,
        )
    }

    /**
     * Mirrors toReceivedReview for feedback the user gave: a null review gives
     * DeletedOutgoingReview, and otherwise the result is GivenReview.
     */
    fun toGivenReview(givenItem: GivenFeedbackData, resourceProvider: ResourceProvider): OutgoingReviewListItem {
        val review = givenItem.review
        val reply = givenItem.reply
        val parsedReplyDate = FormatUtils.formatDate(givenItem.reply?.replyDate)
        // Follows the same rule as received replies: a missing reply, or a date that formats to
        // null, leaves replyData null.
        val replyData = if (reply != null && parsedReplyDate != null) {
            ReplyData(
                id = reply.id,
                date = parsedReplyDate,
                replyText = reply.text,
            )
        } else {
            null
        }

        return if (review == null) {
            DeletedOutgoingReview(
                tradeId = givenItem.tradeId,
                itemImage = givenItem.item?.imageUrl,
                userIsBuyer = givenItem.isBuyer,
                itemTitle = givenItem.item?.title.orEmpty(),
                userName = givenItem.userName,
                userId = givenItem.participantUserId,
                reply = replyData,
            )
        } else {
            // The role label follows isBuyer directly: true gives trust_buyer and false gives
            // trust_seller. Unlike ReceivedReview, no itemId or isDisputed is set.
            GivenReview(
                tradeId = givenItem.tradeId,
                itemImage = givenItem.item?.imageUrl,
                userIsBuyer = givenItem.isBuyer,
                itemTitle = givenItem.item?.title.orEmpty(),
                userName = givenItem.userName,
                review = Review(
                    id = review.id,
                    score = FormatUtils.formatScore(resourceProvider, review.score),
                    name = review.name.orEmpty(),
                    role = resourceProvider.getString(
                        if (givenItem.isBuyer) R.string.trust_buyer else R.string.trust_seller,
                    ),
                    date = FormatUtils.formatDate(review.date),
                    reviewText = review.reviewText,
                    reply = replyData,
                ),
                userId = givenItem.participantUserId,
            )
        }
    }

    /**
     * Keeps the order and size of the input list; an empty list gives an empty list.
     */
    override fun convertPending(pendingReviews: List<PendingFeedbackItemData>): List<PendingReview> {
        return pendingReviews.map(::toPendingReview)
    }

    override fun convertGiven(
        resourceProvider: ResourceProvider,
        givenReviews: List<OutgoingFeedbackItemData>,
    ): List<OutgoingReviewListItem> {
        return givenReviews.map {
            // The when expression has no else branch, so the compiler requires these two types to
            // cover every OutgoingFeedbackItemData subtype; a new subtype fails to compile here
            // until it gets a branch.
            when (it) {
                is ExpiredFeedbackData -> toExpiredReview(it)
                is GivenFeedbackData -> toGivenReview(it, resourceProvider)
            }
        }
    }

    override fun convertReceived(
        resourceProvider: ResourceProvider,
        receivedReviews: List<IncomingFeedbackItemData>,
    ): List<IncomingReviewListItem> {
        return receivedReviews.map {
            // Each incoming record becomes one item at the same position. Only
            // ReceivedFeedbackData uses the ResourceProvider, for its score and role text, and any
            // new subtype makes this exhaustive when fail to compile.
            when (it) {
                is ExpiredIncomingFeedbackData -> toExpiredIncomingReview(it)
                is PendingIncomingFeedbackData -> toPendingIncomingReview(it)
                is ReceivedFeedbackData -> toReceivedReview(it, resourceProvider)
            }
        }
    }
}
