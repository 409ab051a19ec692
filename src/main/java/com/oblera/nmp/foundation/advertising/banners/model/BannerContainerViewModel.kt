/*
 * Bundles advertising data with an integer position; data-class equality compares both fields.
 */
package com.oblera.nmp.foundation.advertising.banners.model

data class BannerContainerViewModel(
    override val advertisingData: AdvertisingData,
    val position: Int
) : IBannerContainerModel
