package no.fenrivex.about

/**
 * The head of the about page: app version, the year for the copyright line and the terms page.
 */
data class AboutHeader(
    val appVersion: String,
    val currentYear: Int,
    val termsUrl: String,
)
