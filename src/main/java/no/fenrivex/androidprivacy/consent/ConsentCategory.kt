/*
 * Holds consent category IDs per purpose; only advertising has an ID, and the other three lists
 * are empty.
 */
package no.fenrivex.androidprivacy.consent

object ConsentCategory {

    val CONSENT_ADVERTISING_ID = listOf("66cf12ad29dfcd06379b922d") // Annonsetilpasning
    val CONSENT_ANALYTICS_ID = listOf<String>() // Analyse og statistikk
    val CONSENT_MARKETING_ID = listOf<String>() // Markedsføring
    val CONSENT_PERSONALISATION_ID = listOf<String>() // Personalisering
}
