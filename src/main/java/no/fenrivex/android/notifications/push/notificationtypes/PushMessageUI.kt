/*
 * Holds a push message's display text and builds a sized image URL from its optional imageUrl.
 */
package no.fenrivex.android.notifications.push.notificationtypes

import android.content.Context
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.Convert

data class PushMessageUI(
    val title: String,
    val body: String?,
    val caption: String?,
    val footer: String?,
    val imageLabel: String?,
    val strikethroughImageLabel: String?,
    val richBody: String?,
    val imageUrl: String?
) {
    fun getSizedImageUrl(context: Context): String? {
        // The same converted value of 150 is used for both dimensions.
        val size = Convert.dpToPixels(context, 150)
        // A null imageUrl gives null without creating a UrlResolver.
        return imageUrl?.let { UrlResolver(it, UrlResolver.AddUrlDim.HEIGHT).resolveUrl(size, size) }
    }
}
