/*
 * Sample data for previews: a verified partner with a rating and a member-since year, and a single
 * conversation about one ad with that partner.
 */
package no.fenrivex.nmpmessaging.inbox

import java.util.Date
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.SingleConversationItem

/**
 * Sample data for the messaging previews.
 */
fun createPartner(): Partner = Partner(
    id = "123456",
    name = "Kari Nordmann",
    imageUrl = null,
    isEidVerified = true,
    ratingCount = 12,
    ratingScore = "4.8",
    memberSince = 2016,
)

/**
 * One unread incoming message dated at call time about an ad without an image, so previews
 * exercise the bold preview, the badge and the image placeholder.
 */
fun createSingleConversationItem(): SingleConversationItem = SingleConversationItem(
    id = "conversation-1",
    ad = Ad(
        adId = "100000001",
        adType = "recommerce",
        title = "Sofa i god stand",
        image = null,
        price = "1 500 kr",
        isOwner = false,
    ),
    partner = createPartner(),
    isPartnerBlocked = false,
    lastMessagePreview = "Er sofaen fortsatt til salgs?",
    lastMessageOutgoing = false,
    lastMessageHasAttachments = false,
    lastMessageDate = Date(),
    unreadCount = 1,
)
