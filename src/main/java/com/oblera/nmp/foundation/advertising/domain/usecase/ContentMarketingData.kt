/*
 * Pairs content-marketing HTML markup with its ContentfulData as one immutable value.
 */
package com.oblera.nmp.foundation.advertising.domain.usecase

import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulData

data class ContentMarketingData(
    val htmlData: String,
    val contentfulData: ContentfulData,
)
