package no.fenrivex.promotions.contentcard.models

import androidx.compose.runtime.Immutable

/**
 * A content card as the app shows it. id is the card's own id (from its extras), thirdPartyId the
 * id of the Braze card it came from, used to log clicks, impressions and dismissals.
 * searchResultIndex is the position in a search result list where the card is inserted.
 */
@Immutable
data class ContentCard(
    val id: String,
    val thirdPartyId: String,
    val title: String,
    val message: String,
    val imageUrl: String?,
    val imageContentDescription: String?,
    val cardLocation: CardLocation,
    val presentation: Presentation,
    val cardStyle: CardStyle,
    val cardLink: String?,
    val dismissible: Boolean,
    val primaryButton: ContentCardButton?,
    val borderlessButton: ContentCardButton?,
    val buttonOrientation: ButtonOrientation,
    val backgroundColor: BackgroundColor,
    val contentAlignment: ContentAlignment,
    val searchResultIndex: Int?,
) {
    val isModal: Boolean
        get() = presentation == Presentation.MODAL
}
