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
 * Every mapper here falls back to an empty listing title and a null thumbnail when the feedback
 * has no item.
 */
internal class PrivateFeedbackConverterImpl : PrivateFeedbackConverter {

    fun toPendingIncomingReview(pendingIncomingFeedbackData: PendingIncomingFeedbackData): PendingIncomingReview {
        return PendingIncomingReview(
            tradeId = pendingIncomingFeedbackData.tradeId,
            listingThumbnail = pendingIncomingFeedbackData.item?.imageUrl,
            isParticipantBuyer = pendingIncomingFeedbackData.isBuyer,
            listingTitle = pendingIncomingFeedbackData.item?.title.orEmpty(),
            participantName = pendingIncomingFeedbackData.userName,
            participantUserId = pendingIncomingFeedbackData.participantUserId,
        )
    }

    fun toExpiredIncomingReview(expiredIncomingFeedbackData: ExpiredIncomingFeedbackData): ExpiredIncomingReview {
        return ExpiredIncomingReview(
            tradeId = expiredIncomingFeedbackData.tradeId,
            listingThumbnail = expiredIncomingFeedbackData.item?.imageUrl,
            isParticipantBuyer = expiredIncomingFeedbackData.isBuyer,
            listingTitle = expiredIncomingFeedbackData.item?.title.orEmpty(),
            participantName = expiredIncomingFeedbackData.userName,
            participantUserId = expiredIncomingFeedbackData.participantUserId,
        )
    }

    /**
     * Returns DeletedIncomingReview when the review is null, otherwise ReceivedReview with its
     * score and date formatted through FormatUtils.
     */
    fun toReceivedReview(
        receivedFeedbackData: ReceivedFeedbackData,
        resourceProvider: ResourceProvider,
    ): IncomingReviewListItem {
        val reply = receivedFeedbackData.reply
        // A reply whose date cannot be formatted is dropped entirely, so ReplyData always carries
        // a formatted date.
        val parsedReplyDate = FormatUtils.formatDate(receivedFeedbackData.reply?.replyDate)
        val replyData = if (reply != null && parsedReplyDate != null) {
            ReplyData(
                id = reply.id,
                replyDate = parsedReplyDate,
                text = reply.text,
            )
        } else {
            null
        }
        val review = receivedFeedbackData.review

        // A null review becomes the deleted variant, which still keeps any reply.
        return if (review == null) {
            DeletedIncomingReview(
                tradeId = receivedFeedbackData.tradeId,
                listingThumbnail = receivedFeedbackData.item?.imageUrl,
                isParticipantBuyer = receivedFeedbackData.isBuyer,
                listingTitle = receivedFeedbackData.item?.title.orEmpty(),
                participantName = receivedFeedbackData.userName,
                participantUserId = receivedFeedbackData.participantUserId,
                inResponseReply = replyData,
            )
        } else {
            // For a received review, isBuyer true yields the seller label; toGivenReview maps the
            // same flag to the buyer label. The reply is carried only in review.inResponseReply,
            // and the top-level reply is always null.
            ReceivedReview(
                tradeId = receivedFeedbackData.tradeId,
                listingThumbnail = receivedFeedbackData.item?.imageUrl,
                isParticipantBuyer = receivedFeedbackData.isBuyer,
                listingId = receivedFeedbackData.item?.id,
                listingTitle = receivedFeedbackData.item?.title.orEmpty(),
                participantName = receivedFeedbackData.userName,
                participantUserId = receivedFeedbackData.participantUserId,
                review = Review(
                    id = review.id,
                    score = FormatUtils.formatScore(resourceProvider, review.score),
                    participantName = review.name.orEmpty(),
                    participantRole = resourceProvider.getString(
                        if (receivedFeedbackData.isBuyer) R.string.trust_seller else R.string.trust_buyer,
                    ),
                    reviewDate = FormatUtils.formatDate(review.date),
                    text = review.reviewText,
                    inResponseReply = replyData,
                ),
                reply = null,
                isDisputed = receivedFeedbackData.isDisputed,
            )
        }
    }

    /**
     * Unlike the other mappers, this passes expiresAt through unformatted and sets no participant
     * user id.
     */
    fun toPendingReview(pendingItem: PendingFeedbackItemData): PendingReview {
        return PendingReview(
            tradeId = pendingItem.tradeId,
            listingThumbnail = pendingItem.item?.imageUrl,
            isParticipantBuyer = pendingItem.isBuyer,
            listingTitle = pendingItem.item?.title.orEmpty(),
            reviewExpiryDate = pendingItem.expiresAt,
            participantName = pendingItem.userName,
        )
    }

    fun toExpiredReview(expiredItem: ExpiredFeedbackData): ExpiredReview {
        return ExpiredReview(
            tradeId = expiredItem.tradeId,
            listingThumbnail = expiredItem.item?.imageUrl,
            isParticipantBuyer = expiredItem.isBuyer,
            listingTitle = expiredItem.item?.title.orEmpty(),
            participantName = expiredItem.userName,
            participantUserId = expiredItem.participantUserId,
        )
    }

    /**
     * Follows the same reply-dropping and deleted-review rules as toReceivedReview.
     */
    fun toGivenReview(givenItem: GivenFeedbackData, resourceProvider: ResourceProvider): OutgoingReviewListItem {
        val review = givenItem.review
        val reply = givenItem.reply
        val parsedReplyDate = FormatUtils.formatDate(givenItem.reply?.replyDate)
        val replyData = if (reply != null && parsedReplyDate != null) {
            ReplyData(
                id = reply.id,
                replyDate = parsedReplyDate,
                text = reply.text,
            )
        } else {
            null
        }

        return if (review == null) {
            DeletedOutgoingReview(
                tradeId = givenItem.tradeId,
                listingThumbnail = givenItem.item?.imageUrl,
                isParticipantBuyer = givenItem.isBuyer,
                listingTitle = givenItem.item?.title.orEmpty(),
                participantName = givenItem.userName,
                participantUserId = givenItem.participantUserId,
                inResponseReply = replyData,
            )
        } else {
            // Here isBuyer true yields the buyer label, the reverse of toReceivedReview.
            GivenReview(
                tradeId = givenItem.tradeId,
                listingThumbnail = givenItem.item?.imageUrl,
                isParticipantBuyer = givenItem.isBuyer,
                listingTitle = givenItem.item?.title.orEmpty(),
                participantName = givenItem.userName,
                review = Review(
                    id = review.id,
                    score = FormatUtils.formatScore(resourceProvider, review.score),
                    participantName = review.name.orEmpty(),
                    participantRole = resourceProvider.getString(
                        if (givenItem.isBuyer) R.string.trust_buyer else R.string.trust_seller,
                    ),
                    reviewDate = FormatUtils.formatDate(review.date),
                    text = review.reviewText,
                    inResponseReply = replyData,
                ),
                participantUserId = givenItem.participantUserId,
            )
        }
    }

    /**
     * Input order is preserved, and an empty list maps to an empty list.
     */
    override fun convertPending(pendingReviews: List<PendingFeedbackItemData>): List<PendingReview> {
        return pendingReviews.map(::toPendingReview)
    }

    override fun convertGiven(
        resourceProvider: ResourceProvider,
        givenReviews: List<OutgoingFeedbackItemData>,
    ): List<OutgoingReviewListItem> {
        // The when has no else branch, so a new OutgoingFeedbackItemData subtype will not compile
        // until it is mapped here.
        return givenReviews.map {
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
        // Exhaustive in the same way as convertGiven: each IncomingFeedbackItemData subtype needs
        // its own branch, and output order follows the input.
        return receivedReviews.map {
            when (it) {
                is ExpiredIncomingFeedbackData -> toExpiredIncomingReview(it)
                is PendingIncomingFeedbackData -> toPendingIncomingReview(it)
                is ReceivedFeedbackData -> toReceivedReview(it, resourceProvider)
            }
        }
    }
}
