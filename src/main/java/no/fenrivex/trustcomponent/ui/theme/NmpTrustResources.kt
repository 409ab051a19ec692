/*
 * Supplies the default drawable resource IDs that trust screens read through LocalResources, and
 * each one can be overridden by a constructor argument. Because this is a data class, a caller can
 * swap one icon with copy() and keep the rest. Some slots share one drawable:
 * feedbackAlreadyGiven, feedbackInputOption4 and thankYou all point at the same happy smiley.
 */
package no.fenrivex.trustcomponent.ui.theme

import no.fenrivex.trustcomponent.R

data class NmpTrustResources(
    override val genericInputError: Int = R.drawable.ic_nmp_stethoscope,
    override val feedbackAlreadyGiven: Int = R.drawable.nmp_smiley_happy,
    override val feedbackClosed: Int = R.drawable.ic_finn_clock,
    override val feedbackInputOption1: Int  = R.drawable.nmp_smiley_sad,
    override val feedbackInputOption2: Int  = R.drawable.nmp_smiley_neutral,
    override val feedbackInputOption3: Int  = R.drawable.nmp_smiley_good,
    override val feedbackInputOption4: Int  = R.drawable.nmp_smiley_happy,
    override val thankYou: Int = R.drawable.nmp_smiley_happy,
    override val emptyIconId: Int = R.drawable.ic_speech_smiley,
    override val errorIconId: Int = R.drawable.ic_alert_speech,
    override val defaultUserIconId: Int = R.drawable.finn_avatar,
    override val summaryBadgeIcons: BadgeIcons = object : BadgeIcons {
        /**
         * The badge icons are an anonymous object, so equality compares identity; each default
         * construction creates a new object, so two default instances compare unequal.
         */
        override val iconCommunication: Int = R.drawable.ic_score_category_communication
        override val iconTransaction: Int = R.drawable.ic_score_category_transaction
        override val iconAsAdvertised: Int = R.drawable.ic_score_category_as_advertised
        override val iconPayment: Int = R.drawable.ic_score_category_payment
        override val iconReputation: Int = R.drawable.ic_score_category_reputation
    },
) : TrustResources
