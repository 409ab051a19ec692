/*
 * Contract for the drawable resource IDs, as plain Int values, that trust screens show for
 * feedback states, empty and error views, avatars and summary badges.
 */
package no.fenrivex.trustcomponent.ui.theme

interface TrustResources {
    val genericInputError: Int
    val feedbackAlreadyGiven: Int
    val feedbackClosed: Int
    val feedbackInputOption1: Int
    val feedbackInputOption2: Int
    val feedbackInputOption3: Int
    val feedbackInputOption4: Int
    val thankYou: Int
    val emptyIconId: Int
    val errorIconId: Int
    val defaultUserIconId: Int
    val summaryBadgeIcons: BadgeIcons
}
