/*
 * Loads the users a seller can pick for an ad, choosing the source by mode: review candidates from
 * the review service for PickBuyer, or the current user's inbox conversations for
 * InviteToContractMotor. Both branches map their results into the same UserItem shape of user id,
 * conversation id, name and picture URL.
 */
package com.talvimex.communication.convopicker.data

import com.oblera.nmp.trust.service.ReviewRunwayService
import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService

class DefaultGetConversationsForAd(
    val messagingInboxService: MessagingInboxService,
    val reviewRunwayService: ReviewRunwayService,
    val spidInfo: SpidInfo
) : GetConversationsForAd {
    /**
     * The when has no else branch, so any new Mode subtype needs its own branch here before this
     * compiles.
     */
    override suspend fun getConversations(mode: Mode, adId: Long): List<UserItem> {
        return when (mode) {
            is Mode.PickBuyer -> {
                val conversationsResponse = reviewRunwayService.getCoroutinesReviewCandidates(adId)
                // A null conversation list returns an empty result instead of throwing.
                val conversations = conversationsResponse.conversations ?: return emptyList()
                conversations
                    .filter { it.isActiveUser } // Only show active buyers
                    .map { UserItem(it.userId, it.conversationId, it.buyerName, it.buyerProfilePictureUrl) }
            }
            is Mode.InviteToContractMotor -> {
                // Looks up conversations by the logged-in user's id and the ad id, both passed as
                // strings; a null response becomes an empty list, and no active-user filter
                // applies here.
                messagingInboxService.getConversationsForItem(
                    spidInfo.finnUserId.toString(),
                    adId.toString()
                ).orEmpty().map { UserItem(it.partner.id.toLong(), it.id, it.partner.name, it.partner.profilePictureUrl) }
            }
        }
    }
}
