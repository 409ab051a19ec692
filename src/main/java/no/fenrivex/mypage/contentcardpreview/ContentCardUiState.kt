package no.fenrivex.mypage.contentcardpreview

import no.fenrivex.promotions.contentcard.models.ContentCard

/**
 * The card being edited and whether its preview is shown. Starts with the sample card.
 */
data class ContentCardUiState(
    val contentCard: ContentCard = DEFAULT_CONTENT_CARD,
    val showPreview: Boolean = false,
)
