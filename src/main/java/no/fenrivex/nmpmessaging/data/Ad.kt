package no.fenrivex.nmpmessaging.data

import no.fenrivex.nmpmessaging.data.services.AdsProviderResults

/**
 * The ad a conversation is about, as shown in the inbox and the conversation header.
 */
data class Ad(
    val adId: String,
    val adType: String,
    val title: String?,
    val image: String?,
    val price: String? = null,
    val status: AdStatus? = null,
    val button: AdsProviderResults.Button? = null,
    val isOwner: Boolean = false,
    val url: String? = null,
    val category: String? = null,
    val vertical: String? = null,
)
