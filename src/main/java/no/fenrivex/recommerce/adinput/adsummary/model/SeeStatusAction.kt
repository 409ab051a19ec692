package no.fenrivex.recommerce.adinput.adsummary.model

/**
 * The "see status" link of an ad with a transaction: the text to show and the link it opens.
 * Either may be missing; the button shows nothing without a text.
 */
data class SeeStatusAction(
    val text: String? = null,
    val link: String? = null,
)
