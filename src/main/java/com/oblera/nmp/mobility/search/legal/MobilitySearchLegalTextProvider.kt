/*
 * Supplies the mobility search's legal text as a fixed, ordered list of six sections. Each section
 * pairs a title string resource with a body string resource. Nothing is read at run time, so every
 * call yields an equal list.
 */
package com.oblera.nmp.mobility.search.legal

import com.oblera.nmp.foundation.search.legal.LegalSection
import com.oblera.nmp.foundation.search.legal.LegalText
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.mobility.search.R

/**
 * The explanations shown under "about the search" for mobility results: relevance, publishing,
 * key numbers, models, distance and placement.
 */
class MobilitySearchLegalTextProvider : LegalTextProvider {
    /**
     * An expression body that builds a new LegalText on each call. The list keeps the order
     * written here.
     */
    override fun getLegalText(): LegalText = LegalText(
        listOf(
            LegalSection(R.string.disclaimer_relevancy_title, R.string.disclaimer_relevancy_body_mobility),
            LegalSection(R.string.disclaimer_published_title, R.string.disclaimer_published_body_shared),
            LegalSection(R.string.disclaimer_numerics_title, R.string.disclaimer_numerics_body_mobility),
            LegalSection(R.string.disclaimer_model_title, R.string.disclaimer_model_body_mobility),
            LegalSection(R.string.disclaimer_distance_title, R.string.disclaimer_distance_body_shared),
            LegalSection(R.string.disclaimer_placement_title, R.string.disclaimer_placement_body_shared),
        ),
    )
}
