/*
 * Pairs the ad settings with a list position and a sidebar flag.
 */
package no.fenrivex.adout.banners.model

data class BannerContainerViewModel(
    override val appNexusData: AppNexusData,
    val position: Int,
    val  isSidebar: Boolean) : IBannerContainerModel
