/*
 * Holds every data section a realestate ad page can show: ad view, content, company profile,
 * breadcrumbs, finance links, neighborhood profile, loan calculator and floor plans.
 */
package no.fenrivex.realestate.page

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.model.ContentModel
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.loancalculator.LoanInitialResponse
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

/**
 * Only companyProfileModels is non-null, so every other section may be absent and needs a null
 * check.
 */
data class RealestateData(
    val adViewData: AdViewData?,
    val contentData: ContentModel?,
    val companyProfileModels: CompanyProfileModels,
    val breadcrumbListData: AdBreadcrumbListData?,
    val financeLinksData: FinanceLinksData?,
    val neighborhoodProfile: NeighborhoodProfile?,
    val loanCalculatorData: LoanInitialResponse?,
    val floorPlan: List<GalleryData>?
)
