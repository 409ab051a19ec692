/*
 * Holds the ribbon, text and image addresses that a native advert view displays. It is built from
 * an AppNexus native response, with the ribbon label chosen by the kind of ad.
 */
package no.fenrivex.adout.common.model

import android.content.Context
import com.appnexus.opensdk.NativeAdResponse
import no.fenrivex.adout.R

data class AdvertNativeViewModel(
    val ribbon: String,
    val title: String,
    val imageUrl: String,
    val logoUrl: String,
    val sponsoredBy: String? = null,
    val description: String? = null
) {
    companion object {
        fun fromResponse(response: NativeAdResponse, isContentAd: Boolean, context: Context): AdvertNativeViewModel {
            // Content ads get the content ribbon string and every other native ad gets the native
            // ribbon, both read from the given context's resources.
            val ribbon = if (isContentAd) {
                context.getString(R.string.advert_ribbon_content_ad)
            } else {
                context.getString(R.string.advert_ribbon_native_ad)
            }
            // Missing image or icon URLs become empty strings so the non-null fields are filled,
            // while sponsor and description stay nullable.
            return AdvertNativeViewModel(
                ribbon,
                response.title,
                response.imageUrl ?: "",
                response.iconUrl ?: "",
                response.sponsoredBy,
                response.description
            )
        }
    }
}
