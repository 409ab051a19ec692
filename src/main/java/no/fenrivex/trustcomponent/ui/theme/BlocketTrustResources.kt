/*
 * Supplies the Blocket drawable ids that fill the TrustResources contract. Each id is a
 * constructor default, so a caller can replace single images and keep the rest.
 */
package no.fenrivex.trustcomponent.ui.theme

import no.fenrivex.trustcomponent.R

data class BlocketTrustResources(
    override val genericInputError: Int = R.drawable.blocket_oops,

    override val feedbackClosed: Int = R.drawable.blocket_clock,
    override val feedbackAlreadyGiven: Int = R.drawable.blocket_safety,
    override val feedbackInputOption1: Int = R.drawable.blocket_sad,
    override val feedbackInputOption2: Int = R.drawable.blocket_neutral,
    override val feedbackInputOption3: Int = R.drawable.blocket_content,
    override val feedbackInputOption4: Int = R.drawable.blocket_happy,
    override val thankYou: Int = R.drawable.blocket_medal,

    override val emptyIconId: Int = R.drawable.ic_speech_smiley,
    override val errorIconId: Int = R.drawable.ic_alert_speech,
    override val defaultUserIconId: Int = R.drawable.blocket_avatar,
    override val summaryBadgeIcons: BadgeIcons = object : BadgeIcons {
        /**
         * Each default construction creates a new anonymous object that compares by identity, so
         * two default BlocketTrustResources instances are not equal under the data class equals.
         */
        override val iconCommunication: Int = R.drawable.blocket_communication
        override val iconTransaction: Int = R.drawable.blocket_transaction
        override val iconAsAdvertised: Int = R.drawable.blocket_as_advertised
        override val iconPayment: Int = R.drawable.blocket_payment
        override val iconReputation: Int = R.drawable.ic_score_category_reputation
    }
) : TrustResources
