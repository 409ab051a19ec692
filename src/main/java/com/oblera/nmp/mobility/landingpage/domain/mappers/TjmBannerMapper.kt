package com.oblera.nmp.mobility.landingpage.domain.mappers

import com.oblera.nmp.mobility.landingpage.api.BannerButton
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageBanner
import com.oblera.nmp.mobility.landingpage.domain.models.BannerContentData
import com.oblera.nmp.mobility.landingpage.domain.models.TjmLandingPageBannerData

/**
 * Holds no state, so each call builds new objects from its input alone.
 */
internal object TjmBannerMapper {

    /**
     * Type strings must match exactly, so "card-with-top-image" gives CardWithTopImage, while
     * "Card-With-Top-Image" falls through to Unknown. Tracking is passed through unchanged.
     */
    fun toDomain(banner: TjmLandingPageBanner) = TjmLandingPageBannerData(
        type = when (banner.type) {
            "card-with-top-image" -> TjmLandingPageBannerData.Type.CardWithTopImage
            "guide-entry" -> TjmLandingPageBannerData.Type.GuideEntry
            else -> TjmLandingPageBannerData.Type.Unknown
        },
        content = BannerContentData(
            title = banner.content.title,
            body = banner.content.body,
            image = banner.content.image?.let { BannerContentData.Image(url = it.url, contentDescription = it.altText) },
            button = banner.content.button?.let(::toDomain),
        ),
        tracking = banner.tracking,
    )

    /**
     * An unknown button type is drawn as a primary button.
     */
    private fun toDomain(button: BannerButton) = BannerContentData.Button(
        id = button.id,
        text = button.text,
        type = when (button.type) {
            "secondary" -> BannerContentData.Button.Type.Secondary
            "quiet" -> BannerContentData.Button.Type.Quiet
            "link" -> BannerContentData.Button.Type.Link
            else -> BannerContentData.Button.Type.Primary
        },
        url = button.url,
        tracking = button.tracking,
    )
}
