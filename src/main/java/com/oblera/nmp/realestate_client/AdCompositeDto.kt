package com.oblera.nmp.realestate_client

import com.oblera.nmp.realestate_client.model.breadcrumbs.BreadcrumbsDto
import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto
import com.oblera.nmp.realestate_client.model.nam2.MetaDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstatePlotAdDto
import com.oblera.nmp.realestate_client.model.neighborhood.NeighborhoodProfileDto
import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto

/**
 * Everything the item page shows for one ad, gathered from several services. Only the ad and its
 * metadata are required; every other part is null when its service had nothing or failed.
 */
sealed interface AdCompositeDto {
    val meta: MetaDto
    val companyProfile: CompanyProfileDto?
    val realtorProfile: RealtorProfileDto?
    val neighborhoodProfile: NeighborhoodProfileDto?
    val breadcrumbs: BreadcrumbsDto?
    val floorPlan: FloorPlanDto?
}

data class LettingCompositeDto(
    val letting: RealEstateLettingAdDto,
    override val meta: MetaDto,
    override val companyProfile: CompanyProfileDto?,
    override val realtorProfile: RealtorProfileDto?,
    override val neighborhoodProfile: NeighborhoodProfileDto?,
    override val breadcrumbs: BreadcrumbsDto?,
    override val floorPlan: FloorPlanDto?,
) : AdCompositeDto

data class PlotCompositeDto(
    val plot: RealEstatePlotAdDto,
    override val meta: MetaDto,
    override val companyProfile: CompanyProfileDto?,
    override val realtorProfile: RealtorProfileDto?,
    override val neighborhoodProfile: NeighborhoodProfileDto?,
    override val breadcrumbs: BreadcrumbsDto?,
    override val floorPlan: FloorPlanDto?,
    val finance: FinanceDto?,
) : AdCompositeDto

/**
 * External lettings (from a letting provider) keep the letting model.
 */
data class ExternalLettingCompositeDto(
    val letting: RealEstateLettingAdDto,
    override val meta: MetaDto,
    override val companyProfile: CompanyProfileDto?,
    override val realtorProfile: RealtorProfileDto?,
    override val neighborhoodProfile: NeighborhoodProfileDto?,
    override val breadcrumbs: BreadcrumbsDto?,
    override val floorPlan: FloorPlanDto?,
) : AdCompositeDto
