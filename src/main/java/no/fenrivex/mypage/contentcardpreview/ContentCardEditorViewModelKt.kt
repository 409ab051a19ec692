/*
 * Supplies a fully populated ContentCard constant, visible within this module only, in which both
 * buttons, the image fields and a search-result index are all set.
 */
package no.fenrivex.mypage.contentcardpreview

import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.ButtonOrientation
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.models.ContentCardButton
import no.fenrivex.promotions.contentcard.models.Presentation

/**
 * Compared with the card ClearAll builds, this one fills in id, thirdPartyId, title, message,
 * image URL and description, both buttons, and searchResultIndex 2. It keeps the same location,
 * presentation, style, orientation, colour, alignment, dismissible flag and null cardLink.
 */
internal val DEFAULT_CONTENT_CARD =
    ContentCard(
        id = "123",
        thirdPartyId = "abc",
        title = "Buy buy buy",
        message = "Buy more! It's a great deal!",
        imageUrl = "https://images.unsplash.com/photo-1613431812949-77b3351bb23d?q=80&w=2070&auth" +
            "o=format&fit=crop&ixlib=rb-4.1.0&ixid=M3wxMjA3fDB8MHxwaG90by1wYWdlfHx8fGVufDB8fHx8fA%3D%3D",
        imageContentDescription = "This is the picture content description",
        cardLocation = CardLocation.FRONTPAGE,
        presentation = Presentation.DEFAULT,
        cardStyle = CardStyle.DEFAULT,
        cardLink = null,
        dismissible = true,
        primaryButton = ContentCardButton("Buy now", "https://marketplace.example/"),
        borderlessButton = ContentCardButton("Buy later", "https://marketplace.example/"),
        buttonOrientation = ButtonOrientation.VERTICAL,
        backgroundColor = BackgroundColor.ELEVATED,
        contentAlignment = ContentAlignment.LEFT,
        searchResultIndex = 2,
    )
