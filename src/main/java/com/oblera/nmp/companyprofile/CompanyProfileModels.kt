/*
 * Holds the optional model sections of a company profile as one Jackson-mapped value, each field
 * read from and written to the JSON key of the same name.
 */
package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.companyprofile.model.AdLinksModel
import com.oblera.nmp.companyprofile.model.BasicProfileModel
import com.oblera.nmp.companyprofile.model.BrandProfileModel
import com.oblera.nmp.companyprofile.model.ContentModel
import com.oblera.nmp.companyprofile.model.ExtendedProfileModel

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor and any
 * JSON key left out stays null.
 */
data class CompanyProfileModels(
    @field:JsonProperty("brandProfileModel") val brandProfileModel: BrandProfileModel? = null,
    @field:JsonProperty("contentModel") val contentModel: ContentModel? = null,
    @field:JsonProperty("extendedProfileModel") val extendedProfileModel: ExtendedProfileModel? = null,
    @field:JsonProperty("basicProfileModel") val basicProfileModel: BasicProfileModel? = null,
    @field:JsonProperty("adLinksModel") val adLinksModel: AdLinksModel? = null
)
