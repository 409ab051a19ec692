/*
 * Gives header previews a set of partner variants built from one base partner.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.inbox.createPartner

private class PartnerPreviewParameterProvider : PreviewParameterProvider<Partner> {
    /**
     * The base is a new participant with three ratings, an average of "9.8" and a member year, so
     * each copy below changes only the fields it lists.
     */
    val partner = createPartner().copy(
        newParticipant = true,
        ratingVolume = 3,
        averageRating = "9.8",
        memberSince = 2023
    )

    /**
     * The variants are: base, very long name, not new, zero ratings, low average, no member year,
     * and an anonymous partner with no ratings.
     */
    override val values = sequenceOf(
        partner,
        partner.copy(
            name = "Maximilian Augustus Bartholomew Featherstonehaughworthington",
        ),
        partner.copy(
            newParticipant = false,
        ),
        partner.copy(
            ratingVolume = 0,
        ),
        partner.copy(
            averageRating = "0.1",
        ),
        partner.copy(
            memberSince = null,
        ),
        partner.copy(
            name = "Finn Bruker",
            newParticipant = false,
            ratingVolume = 0,
            anonymous = true,
        ),
    )
}
