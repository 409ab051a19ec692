/*
 * Contract for any model that exposes the ad request settings it carries.
 */
package no.fenrivex.adout.banners.model

interface IBannerContainerModel{

  val appNexusData: AppNexusData

}
