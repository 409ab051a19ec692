/*
 * Wraps each gateway service needed for an ad page in its own class. Every get passes a fixed
 * service header and a path built from the ad id to RealEstateClient.get, together with the DTO's
 * serializer. A failed request or decode therefore comes back as Left rather than being thrown.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either
import com.oblera.nmp.realestate_client.model.breadcrumbs.BreadcrumbsDto
import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto
import com.oblera.nmp.realestate_client.model.nam2.AdDto
import com.oblera.nmp.realestate_client.model.neighborhood.NeighborhoodProfileDto
import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto

/**
 * The ad itself and its metadata, from the adview service.
 */
class Nam2RealEstateService(private val client: RealEstateClient, private val environment: RealEstateEnvironment) {
    /**
     * For ad id 42 the path is "adview/42". The decoded AdDto carries the ad and its meta, which
     * the use cases split apart.
     */
    suspend fun get(adId: Long): Either<Throwable, AdDto> =
        client.get(environment, "NAM2", "adview/$adId", AdDto.serializer())
}

class CompanyProfileRealEstateService(private val client: RealEstateClient, private val environment: RealEstateEnvironment) {
    suspend fun get(adId: Long): Either<Throwable, CompanyProfileDto> =
        client.get(environment, "COMPANY-PROFILE", "companyprofile/ad/$adId", CompanyProfileDto.serializer())
}

class BreadcrumbRealEstateService(private val client: RealEstateClient, private val environment: RealEstateEnvironment) {
    suspend fun get(adId: Long): Either<Throwable, BreadcrumbsDto> =
        client.get(environment, "BREADCRUMBS", "breadcrumbs/ad/$adId", BreadcrumbsDto.serializer())
}

class RealtorService(private val client: RealEstateClient, private val environment: RealEstateEnvironment) {
    suspend fun get(adId: Long): Either<Throwable, RealtorProfileDto> =
        client.get(environment, "REALTOR-PROFILE", "realtorprofile/ad/$adId", RealtorProfileDto.serializer())
}

class NeighborhoodRealEstateService(private val client: RealEstateClient, private val environment: RealEstateEnvironment) {
    /**
     * Unlike the other per-ad paths here, this one has no "ad/" segment.
     */
    suspend fun get(adId: Long): Either<Throwable, NeighborhoodProfileDto> =
        client.get(environment, "NEIGHBORHOOD-PROFILE", "profile/$adId", NeighborhoodProfileDto.serializer())
}

class FloorPlanService(private val client: RealEstateClient, private val environment: RealEstateEnvironment) {
    /**
     * The only path here with a version prefix.
     */
    suspend fun get(adId: Long): Either<Throwable, FloorPlanDto> =
        client.get(environment, "FLOORPLAN-API", "v1/classification/finncode/$adId/floor-plan", FloorPlanDto.serializer())
}

class FinanceService(private val client: RealEstateClient, private val environment: RealEstateEnvironment) {
    /**
     * RealEstatePlotUseCase calls this; RealEstateLettingUseCase does not.
     */
    suspend fun get(adId: Long): Either<Throwable, FinanceDto> =
        client.get(environment, "FINANCE-LINKS", "finance/ad/$adId", FinanceDto.serializer())
}
