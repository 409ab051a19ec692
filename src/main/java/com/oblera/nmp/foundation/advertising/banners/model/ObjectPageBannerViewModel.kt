/*
 * Pairs advertising data with an information-button listener as an IBannerContainerModel; the
 * generated equals, hashCode and copy cover both properties.
 */
package com.oblera.nmp.foundation.advertising.banners.model

import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener

data class ObjectPageBannerViewModel(
    override val advertisingData: AdvertisingData,
    val infoButtonListener: AdvertInformationButtonListener
) : IBannerContainerModel
