/*
 * Groups the data sources a real estate ad page draws on, from the ad itself to the company
 * profile, breadcrumbs, finance links, neighborhood profile and loan calculator. Every field is
 * nullable, so consumers must cope with any of them being absent.
 */
package no.fenrivex.realestate.pages

import com.oblera.nmp.companyprofile.extendedProfile.CompanyProfileViewModel
import com.oblera.nmp.companyprofile.model.ContentData
import no.fenrivex.breadcrumbs.BreadcrumbData
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.realestate.loancalculator.LoanCalculatorData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

data class RealestateData(
    val adViewData: AdViewData?,
    val contentData: ContentData?,
    val companyProfileViewModel: CompanyProfileViewModel?,
    val breadcrumbListData: List<BreadcrumbData>?,
    val financeLinksData: FinanceLinksData?,
    val neighborhoodProfile: NeighborhoodProfile?,
    val loanCalculatorData: LoanCalculatorData?,
)
