/*
 * Converts Braze short news and text announcement cards into the app's ContentCard. Both public
 * functions pass through toContentCard, and they differ only in the image. Every app setting is
 * read from the card's extras under the keys at the end of the file. A missing or unknown value in
 * any extra other than location falls back to that enum's default, or to null.
 */
package no.fenrivex.promotions.contentcard.util

import com.braze.models.cards.Card
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import no.fenrivex.promotions.contentcard.models.BackgroundColor
import no.fenrivex.promotions.contentcard.models.ButtonOrientation
import no.fenrivex.promotions.contentcard.models.CardLocation
import no.fenrivex.promotions.contentcard.models.CardStyle
import no.fenrivex.promotions.contentcard.models.ContentAlignment
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.models.ContentCardButton
import no.fenrivex.promotions.contentcard.models.Presentation

/*
 * Braze cards carry the app's card settings in their key-value extras. A card without a known
 * "location" extra has no place in the app and converts to null.
 */

fun ShortNewsCard.toFinnContentCard(): ContentCard? =
    toContentCard(title.orEmpty(), description.orEmpty(), imageUrl)

/**
 * Passes null as the image, so a converted text announcement never has an imageUrl.
 */
fun TextAnnouncementCard.toFinnContentCard(): ContentCard? =
    toContentCard(title.orEmpty(), description.orEmpty(), null)

private fun Card.toContentCard(title: String, message: String, imageUrl: String?): ContentCard? {
    val location = CardLocation.fromStringValue(extras[KEY_LOCATION]) ?: return null
    // An "id" extra replaces the Braze id in id, but thirdPartyId always keeps the Braze id. A
    // blank image url or card url becomes null. A search_result_index of "3" gives 3, while "x"
    // gives null.
    return ContentCard(
        id = extras[KEY_ID] ?: id,
        thirdPartyId = id,
        title = title,
        message = message,
        imageUrl = imageUrl?.takeIf { it.isNotBlank() },
        imageContentDescription = extras[KEY_IMAGE_ALT_TEXT],
        cardLocation = location,
        presentation = Presentation.fromStringValue(extras[KEY_PRESENTATION]),
        cardStyle = CardStyle.fromStringValue(extras[KEY_STYLE]),
        cardLink = url?.takeIf { it.isNotBlank() },
        dismissible = isDismissibleByUser,
        primaryButton = button(KEY_PRIMARY_BUTTON_TEXT, KEY_PRIMARY_BUTTON_LINK),
        borderlessButton = button(KEY_BORDERLESS_BUTTON_TEXT, KEY_BORDERLESS_BUTTON_LINK),
        buttonOrientation = ButtonOrientation.fromStringValue(extras[KEY_BUTTON_ORIENTATION]),
        backgroundColor = BackgroundColor.fromStringValue(extras[KEY_BACKGROUND_COLOR]),
        contentAlignment = ContentAlignment.fromStringValue(extras[KEY_ALIGNMENT]),
        searchResultIndex = extras[KEY_SEARCH_RESULT_INDEX]?.toIntOrNull(),
    )
}

/**
 * A button exists only when its text extra is non-blank, and its link is taken as is, so it may be
 * null or blank. For example, the text "Read more" with no link extra gives
 * ContentCardButton("Read more", null).
 */
private fun Card.button(textKey: String, linkKey: String): ContentCardButton? =
    extras[textKey]?.takeIf { it.isNotBlank() }?.let { ContentCardButton(it, extras[linkKey]) }

/**
 * These are the extra keys matched against each Braze card's key-value pairs; renaming one stops
 * existing cards from matching it.
 */
private const val KEY_ID = "id"
private const val KEY_LOCATION = "location"
private const val KEY_PRESENTATION = "presentation"
private const val KEY_STYLE = "style"
private const val KEY_IMAGE_ALT_TEXT = "image_alt_text"
private const val KEY_PRIMARY_BUTTON_TEXT = "primary_button_text"
private const val KEY_PRIMARY_BUTTON_LINK = "primary_button_link"
private const val KEY_BORDERLESS_BUTTON_TEXT = "borderless_button_text"
private const val KEY_BORDERLESS_BUTTON_LINK = "borderless_button_link"
private const val KEY_BUTTON_ORIENTATION = "button_orientation"
private const val KEY_BACKGROUND_COLOR = "background_color"
private const val KEY_ALIGNMENT = "alignment"
private const val KEY_SEARCH_RESULT_INDEX = "search_result_index"
