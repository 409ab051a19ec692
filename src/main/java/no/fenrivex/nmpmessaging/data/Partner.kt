/*
 * Holds a partner's profile and rating data and builds avatar URLs from its private image URL.
 */
package no.fenrivex.nmpmessaging.data

import no.fenrivex.android.sdk.UrlResolver

data class Partner(
    val id: String?,
    val name: String?,
    private val imageUrl: String?,
    val isEidVerified: Boolean = false,
    val ratingCount: Int? = null,
    val ratingScore: String? = null,
    val memberSince: Int? = null,
    val anonymous: Boolean = false
) {
    /**
     * Exposed to Java as avatarUrl; it equals getAvatar() at size 80 and resolves the URL again on
     * each read.
     */
    val avatar: String?
        @JvmName("avatarUrl") get() = getAvatar()

    /**
     * Null when imageUrl is null; otherwise size is passed as both width and height, so the result
     * is square.
     */
    @JvmOverloads
    fun getAvatar(size: Int = 80): String? = imageUrl?.let {
        UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(size, size)
    }
}
