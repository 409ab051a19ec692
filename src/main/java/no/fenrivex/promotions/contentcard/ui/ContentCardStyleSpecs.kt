package no.fenrivex.promotions.contentcard.ui

import android.content.Context
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.core.content.ContextCompat
import no.fenrivex.promotions.R
import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.models.Presentation

/**
 * Layout values of one card, worked out once from its style, presentation, alignment and
 * background. Modal cards show their image above the text; the others show it beside the text.
 */
class ContentCardStyleSpecs private constructor(
    val card: ContentCard,
    val backgroundColor: Color,
) {
    val contentAlignment: Alignment.Horizontal = when (card.contentAlignment) {
        ContentAlignment.LEFT -> Alignment.Start
        ContentAlignment.CENTER -> Alignment.CenterHorizontally
    }

    val textAlign: TextAlign = when (card.contentAlignment) {
        ContentAlignment.LEFT -> TextAlign.Start
        ContentAlignment.CENTER -> TextAlign.Center
    }

    /** Fraction of the available width that the card takes. */
    val cardWidth: Float = 1f

    fun isTopAlignedGraphic(): Boolean = card.presentation == Presentation.MODAL

    fun isLeftAlignedGraphic(): Boolean = card.cardStyle == CardStyle.LEFT_ALIGNED_GRAPHIC

    /** Only a card with a link reacts to a click on its body. */
    fun isCardClickable(): Boolean = !card.cardLink.isNullOrBlank()

    companion object {
        fun create(contentCard: ContentCard, context: Context): ContentCardStyleSpecs {
            val colorRes = when (contentCard.backgroundColor) {
                BackgroundColor.ELEVATED -> R.color.content_card_background_elevated
                BackgroundColor.SUBTLE -> R.color.content_card_background_subtle
                BackgroundColor.WARNING -> R.color.content_card_background_warning
                BackgroundColor.InfoSubtle -> R.color.content_card_background_info_subtle
                BackgroundColor.Selected -> R.color.content_card_background_selected
            }
            return ContentCardStyleSpecs(contentCard, Color(ContextCompat.getColor(context, colorRes)))
        }
    }
}
