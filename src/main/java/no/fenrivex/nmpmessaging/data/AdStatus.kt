package no.fenrivex.nmpmessaging.data

/**
 * A ribbon on the ad, such as sold; type picks the ribbon style.
 */
data class AdStatus(
    val type: String,
    val text: String,
)
