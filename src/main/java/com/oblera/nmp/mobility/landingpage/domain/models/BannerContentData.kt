package com.oblera.nmp.mobility.landingpage.domain.models

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

/**
 * The content of a TJM banner on the landing page.
 */
data class BannerContentData(
    val title: String?,
    val body: List<String>?,
    val image: Image?,
    val button: Button?,
) {
    data class Image(
        val url: String,
        val contentDescription: String?,
    )

    /**
     * id "c2x-guide-button" submits the entered vehicle to the guide; otherwise url is opened.
     */
    data class Button(
        val id: String?,
        val text: String,
        val type: Type,
        val url: String?,
        val tracking: TjmTrackingData?,
    ) {
        enum class Type { Primary, Secondary, Quiet, Link }
    }
}
