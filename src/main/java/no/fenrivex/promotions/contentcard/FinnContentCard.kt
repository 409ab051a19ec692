package no.fenrivex.promotions.contentcard

import androidx.compose.runtime.Immutable
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentCardButton

/**
 * The data class uses Strings for data instead of the Braze* data classes (eg. [BrazeInAppMessageInterface] or [BrazeContentCard]).
 */
@Immutable
data class FinnContentCard(
    val cardId: String,
    val brazeId: String,
    val title: String,
    val message: String,
    val imageUrl: String?,
    val cardLocation: CardLocation,
    val cardStyle: CardStyle,
    val cardLink: String?,
    val dismissible: Boolean,
    val primaryButton: ContentCardButton?,
)
