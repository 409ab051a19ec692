/*
 * Holds the data for one real estate item page, gathered from several backend sources into one
 * value. Every field is nullable and defaults to null, so each builder sets only the parts it
 * fetched.
 */
package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.results.ObjectResults
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.page.RealestateData

/**
 * A field left out by a builder stays null, which readers must treat as not loaded for this ad
 * type or as a failed response.
 */
data class CompositeResult(
    val objectResults: ObjectResults? = null,
    val adViewData: AdViewData? = null,
    val breadcrumbListData: AdBreadcrumbListData? = null,
    val newConstructionAdDetail: NewConstructionAdDetail? = null,
    val companyProfileModels: CompanyProfileModels? = null,
    val realestateData: RealestateData? = null,
    val financeData: FinanceLinksData? = null,
    val neighborhoodProfile: NeighborhoodProfile? = null,
    val lettingExternalProfile: LettingExternalProfile? = null,
    val floorPlan: List<GalleryData>? = null
)
