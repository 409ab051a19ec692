package no.fenrivex.androidprivacy.consent

/**
 * Consent purpose categories, each identified by its [id].
 */
enum class PulseConsentPurposeCategory(
    val id: String
) {
    /**
     * Consents uses these ids to build its default categories.
     */
    Advertising(""),
    Analytics(""),
    Marketing(""),
    Personalisation("")
}
