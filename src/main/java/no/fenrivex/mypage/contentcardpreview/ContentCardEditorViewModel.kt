/*
 * Holds the state of a content-card editor and turns each editor event into either a new immutable
 * state or a one-off side effect. Events enter through onEvent. Most events replace only the
 * ContentCard inside the state, by passing a copy function to updateContentCard. TogglePreview and
 * ClearAll rewrite the whole UI state instead. ShowCardInApp hands the current card to the
 * repository and then emits a toast message. A screen renders from uiState and collects sideEffect
 * for messages that should appear once rather than persist.
 */
package no.fenrivex.mypage.contentcardpreview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.ButtonOrientation
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.models.ContentCardButton
import no.fenrivex.promotions.contentcard.models.Presentation
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository

class ContentCardEditorViewModel(
    private val contentCardRepository: ContentCardRepository,
) : ViewModel() {

    /**
     * Every write goes through update, which retries on contention, so two events arriving
     * together both take effect instead of one overwriting the other.
     */
    private val _uiState: MutableStateFlow<ContentCardUiState> = MutableStateFlow(ContentCardUiState())

    val uiState: StateFlow<ContentCardUiState> = _uiState.asStateFlow()

    /**
     * With no replay and no extra buffer, an effect emitted while no collector is subscribed is
     * dropped. It is not delivered to a collector that subscribes later.
     */
    private val _sideEffect: MutableSharedFlow<ContentCardSideEffect> = MutableSharedFlow()
    val sideEffect: SharedFlow<ContentCardSideEffect> = _sideEffect.asSharedFlow()

    fun onEvent(event: ContentCardEvent) {
        when (event) {
            is ContentCardEvent.TogglePreview -> _uiState.update { it.copy(showPreview = !it.showPreview) }
            is ContentCardEvent.UpdateTitle -> updateContentCard { it.copy(title = event.title) }
            is ContentCardEvent.UpdateMessage -> updateContentCard { it.copy(message = event.message) }
            is ContentCardEvent.UpdateImageUrl -> updateContentCard { it.copy(imageUrl = event.imageUrl) }
            is ContentCardEvent.UpdateImageContentDescription -> updateContentCard {
                it.copy(
                    imageContentDescription = event.imageAltText,
                )
            }
            is ContentCardEvent.UpdateCardLink -> updateContentCard { it.copy(cardLink = event.cardLink) }
            is ContentCardEvent.UpdateDismissible -> updateContentCard { it.copy(dismissible = event.isDismissible) }
            is ContentCardEvent.UpdateSearchResultIndex -> updateContentCard { it.copy(searchResultIndex = event.index) }
            is ContentCardEvent.UpdateCardStyle -> updateContentCard { it.copy(cardStyle = event.cardStyle) }
            is ContentCardEvent.UpdateButtonOrientation -> updateContentCard { it.copy(buttonOrientation = event.orientation) }
            is ContentCardEvent.UpdateBackgroundColor -> updateContentCard {
                it.copy(backgroundColor = event.backgroundColor)
            }
            is ContentCardEvent.UpdateContentAlignment -> updateContentCard { it.copy(contentAlignment = event.alignment) }
            is ContentCardEvent.UpdatePresentation -> updateContentCard { it.copy(presentation = event.presentation) }
            is ContentCardEvent.UpdateCardLocation -> updateContentCard { it.copy(cardLocation = event.location) }
            is ContentCardEvent.UpdateCardId -> updateContentCard { it.copy(id = event.id) }

            is ContentCardEvent.UpdatePrimaryButton -> updateContentCard { it.copy(primaryButton = event.button) }
            is ContentCardEvent.UpdatePrimaryButtonText -> updateContentCard {
                // If no primary button exists, the safe call yields null, so text edits are
                // silently ignored until AddEmptyPrimaryButton or UpdatePrimaryButton has created
                // one.
                it.copy(
                    primaryButton = it.primaryButton?.copy(
                        text = event.text,
                    ),
                )
            }
            is ContentCardEvent.UpdatePrimaryButtonLink -> updateContentCard {
                // Same rule as the text edit: a link edit only lands on an existing primary button
                // and otherwise leaves it null.
                it.copy(
                    primaryButton = it.primaryButton?.copy(
                        link = event.link,
                    ),
                )
            }
            ContentCardEvent.RemovePrimaryButton -> updateContentCard { it.copy(primaryButton = null) }
            ContentCardEvent.AddEmptyPrimaryButton -> updateContentCard {
                // Replaces any existing primary button with one whose two constructor arguments
                // are both empty, giving the text and link events something to copy.
                it.copy(primaryButton = ContentCardButton("", ""))
            }

            is ContentCardEvent.UpdateBorderlessButton -> updateContentCard { it.copy(borderlessButton = event.button) }
            is ContentCardEvent.UpdateBorderlessButtonText -> updateContentCard {
                // Mirrors the primary-button text edit: with no borderless button present, this
                // leaves borderlessButton null.
                it.copy(
                    borderlessButton = it.borderlessButton?.copy(
                        text = event.text,
                    ),
                )
            }
            is ContentCardEvent.UpdateBorderlessButtonLink -> updateContentCard {
                // Link edits also require an existing borderless button, otherwise nothing
                // changes.
                it.copy(
                    borderlessButton = it.borderlessButton?.copy(
                        link = event.link,
                    ),
                )
            }
            ContentCardEvent.RemoveBorderlessButton -> updateContentCard { it.copy(borderlessButton = null) }
            ContentCardEvent.AddEmptyBorderlessButton -> updateContentCard {
                // Overwrites any current borderless button, discarding its text and link.
                it.copy(borderlessButton = ContentCardButton("", ""))
            }

            // Ignores the current state entirely. It builds blank strings, null optionals,
            // dismissible true and fixed enum choices, and also turns the preview off.
            ContentCardEvent.ClearAll -> _uiState.update {
                ContentCardUiState(
                    contentCard = ContentCard(
                        id = "",
                        thirdPartyId = "",
                        title = "",
                        message = "",
                        imageUrl = "",
                        imageContentDescription = null,
                        cardLocation = CardLocation.FRONTPAGE,
                        presentation = Presentation.DEFAULT,
                        cardStyle = CardStyle.DEFAULT,
                        cardLink = null,
                        dismissible = true,
                        primaryButton = null,
                        borderlessButton = null,
                        buttonOrientation = ButtonOrientation.VERTICAL,
                        backgroundColor = BackgroundColor.ELEVATED,
                        contentAlignment = ContentAlignment.LEFT,
                        searchResultIndex = null,
                    ),
                    showPreview = false,
                )
            }

            ContentCardEvent.ShowCardInApp -> {
                // Reads uiState.value at call time, so the published card reflects every event
                // handled before this one. The call runs on the caller's thread before the toast
                // is queued.
                contentCardRepository.publishCards(listOf(uiState.value.contentCard))
                triggerSideEffect(
                    ContentCardSideEffect.ShowToast(
                        "Your card has been published! " +
                            "Navigate to the location you set to see it.",
                    ),
                )
            }
        }
    }

    /**
     * Launches one coroutine per effect so callers never suspend on emit. Once the ViewModel is
     * cleared, viewModelScope is cancelled and effects launched afterwards do not run.
     */
    fun triggerSideEffect(effect: ContentCardSideEffect) {
        viewModelScope.launch { _sideEffect.emit(effect) }
    }

    /**
     * StateFlow.update may invoke its lambda more than once under contention, so the transform
     * must be a pure function of the card it receives, as the copy calls above are.
     */
    private fun updateContentCard(update: (ContentCard) -> ContentCard) {
        _uiState.update { current ->
            current.copy(
                contentCard = update(current.contentCard),
            )
        }
    }
}
