/*
 * Bundles the optional pieces loaded for an item page into one value. Each field defaults to null,
 * so producers set only what they fetched.
 */
package com.oblera.nmp.job.itempage

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.job.itempage.results.ObjectResults
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.nam2data.AdViewData

data class CompositeResult(
    val objectResults: ObjectResults? = null,
    val adViewData: AdViewData? = null,
    val breadcrumbListData: AdBreadcrumbListData? = null,
    val companyProfileModels: CompanyProfileModels? = null
)
