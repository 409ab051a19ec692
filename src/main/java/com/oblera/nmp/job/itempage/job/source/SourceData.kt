/*
 * Carries a job ad's application URL and its source's URL and name.
 */
package com.oblera.nmp.job.itempage.job.source

import no.fenrivex.nam2data.AggregatedJobAdResponse

data class SourceData(
    val applicationUrl: String? = null,
    val sourceUrl: String? = null,
    val name: String? = null
) {
    /**
     * A null source leaves both source fields null.
     */
    constructor(ad: AggregatedJobAdResponse) : this(ad.applicationUrl, ad.source?.url, ad.source?.name)
}
