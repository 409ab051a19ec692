/*
 * Supplies the job search legal text as four sections, each pairing a title string resource with a
 * body string resource. The list order is the section order in the returned LegalText.
 */
package com.oblera.nmp.job.search.legal

import com.oblera.nmp.foundation.search.legal.LegalSection
import com.oblera.nmp.foundation.search.legal.LegalText
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.job.search.R

/**
 * How job search results are ordered: by relevance, publishing time, distance and paid placement.
 */
class JobSearchLegalTextProvider : LegalTextProvider {
    /**
     * Keeps no state and builds a new LegalText on each call from resource ids only.
     */
    override fun getLegalText(): LegalText = LegalText(
        listOf(
            LegalSection(R.string.job_disclaimer_relevancy_title, R.string.job_disclaimer_relevancy_body_jobs),
            LegalSection(R.string.job_disclaimer_published_title, R.string.job_disclaimer_published_body_shared),
            LegalSection(R.string.job_disclaimer_distance_title, R.string.job_disclaimer_distance_body_shared),
            LegalSection(R.string.job_disclaimer_placement_title, R.string.job_disclaimer_placement_body_shared),
        ),
    )
}
