/*
 * Builds the display model for a native advert from an AppNexus native ad response. It picks a
 * localized ribbon label and copies the response's text and image fields into the model.
 */
package com.oblera.nmp.foundation.advertising.common.model

import android.content.Context

import com.appnexus.opensdk.NativeAdResponse
import com.oblera.nmp.foundation.advertising.R

import no.ralrizo.search.Vertical

data class AdvertNativeViewModel(
    val ribbon: String,
    val title: String,
    val imageUrl: String,
    val logoUrl: String,
    val sponsoredBy: String? = null,
    val description: String? = null,
) {

    companion object {
        fun fromResponse(
            response: NativeAdResponse,
            isContentAd: Boolean,
            context: Context,
            searchVertical: Vertical?
        ): AdvertNativeViewModel {
            // The content-ad ribbon needs both a content ad and a non-null search vertical. With
            // isContentAd true but searchVertical null, the native-ad ribbon is used.
            val ribbon = if (isContentAd && searchVertical != null) {
                context.getString(R.string.advert_ribbon_content_ad)
            } else {
                context.getString(R.string.advert_ribbon_native_ad)
            }

            return AdvertNativeViewModel(
                ribbon = ribbon,
                title = response.title,
                imageUrl = response.imageUrl ?: "",
                logoUrl = response.iconUrl ?: "",
                sponsoredBy = response.sponsoredBy,
                description = response.description
            )
        }
    }
}
