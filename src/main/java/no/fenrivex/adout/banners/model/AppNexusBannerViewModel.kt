/*
 * Pairs AppNexus ad data with the info button listener as an IBannerContainerModel with value
 * equality.
 */
package no.fenrivex.adout.banners.model

import no.fenrivex.adout.common.listeners.AdvertInformationButtonListener

data class AppNexusBannerViewModel(
    override val appNexusData: AppNexusData,
    val infoButtonListener: AdvertInformationButtonListener,
) : IBannerContainerModel
