/*
 * Lists each edit the content card editor can send to ContentCardEditorViewModel's onEvent. Most
 * subtypes carry the new value for one setting of the card in ContentCardUiState. Because the
 * class is sealed, a when over these events in the view model can cover every case, and adding a
 * subtype makes such an expression fail to compile until the new case gets a branch.
 */
package no.fenrivex.mypage.contentcardpreview

import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.ButtonOrientation
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCardButton
import no.fenrivex.promotions.contentcard.models.Presentation

/**
 * What the content card editor asks of ContentCardEditorViewModel.
 */
sealed class ContentCardEvent {
    data class TogglePreview(val showPreview: Boolean) : ContentCardEvent()
    data class UpdateTitle(val title: String) : ContentCardEvent()
    data class UpdateMessage(val message: String) : ContentCardEvent()
    /**
     * Image url, alt text, card link and search result index take nullable values, so each can be
     * sent as null.
     */
    data class UpdateImageUrl(val imageUrl: String?) : ContentCardEvent()
    data class UpdateImageContentDescription(val imageAltText: String?) : ContentCardEvent()
    data class UpdateCardLink(val cardLink: String?) : ContentCardEvent()
    data class UpdateDismissible(val isDismissible: Boolean) : ContentCardEvent()
    data class UpdateSearchResultIndex(val index: Int?) : ContentCardEvent()
    data class UpdateCardStyle(val cardStyle: CardStyle) : ContentCardEvent()
    data class UpdateButtonOrientation(val orientation: ButtonOrientation) : ContentCardEvent()
    data class UpdateBackgroundColor(val backgroundColor: BackgroundColor) : ContentCardEvent()
    data class UpdateContentAlignment(val alignment: ContentAlignment) : ContentCardEvent()
    data class UpdatePresentation(val presentation: Presentation) : ContentCardEvent()
    data class UpdateCardLocation(val location: CardLocation) : ContentCardEvent()
    /**
     * The card id is a plain String, and FileHelper turns an empty one into "new" in file names.
     */
    data class UpdateCardId(val id: String) : ContentCardEvent()

    /**
     * The primary and borderless buttons each have the same five events: replace the whole button
     * (null is allowed), set its text or link alone, remove it, or add an empty one.
     */
    data class UpdatePrimaryButton(val button: ContentCardButton?) : ContentCardEvent()
    data class UpdatePrimaryButtonText(val text: String) : ContentCardEvent()
    data class UpdatePrimaryButtonLink(val link: String) : ContentCardEvent()
    data object RemovePrimaryButton : ContentCardEvent()
    data object AddEmptyPrimaryButton : ContentCardEvent()

    data class UpdateBorderlessButton(val button: ContentCardButton?) : ContentCardEvent()
    data class UpdateBorderlessButtonText(val text: String) : ContentCardEvent()
    data class UpdateBorderlessButtonLink(val link: String) : ContentCardEvent()
    data object RemoveBorderlessButton : ContentCardEvent()
    data object AddEmptyBorderlessButton : ContentCardEvent()

    /**
     * ClearAll and ShowCardInApp carry no value, so what they do is left entirely to the view
     * model.
     */
    data object ClearAll : ContentCardEvent()
    data object ShowCardInApp : ContentCardEvent()
}
