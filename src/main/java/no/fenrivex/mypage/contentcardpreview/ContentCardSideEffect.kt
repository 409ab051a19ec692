/*
 * Side effects the content card preview emits as one-shot events: downloading or emailing a card,
 * or showing a toast message.
 */
package no.fenrivex.mypage.contentcardpreview

import no.fenrivex.promotions.contentcard.models.ContentCard

sealed class ContentCardSideEffect {
    data class DownloadContentCard(val contentCard: ContentCard) : ContentCardSideEffect()
    data class SendContentCardEmail(val contentCard: ContentCard) : ContentCardSideEffect()
    data class ShowToast(val message: String) : ContentCardSideEffect()
}
