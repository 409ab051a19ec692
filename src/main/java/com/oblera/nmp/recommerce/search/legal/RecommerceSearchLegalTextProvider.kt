/*
 * Supplies five titled sections on how recommerce search results are ordered. Each section pairs a
 * title string resource with a body resource, and the sections come back in list order.
 */
package com.oblera.nmp.recommerce.search.legal

import com.oblera.nmp.foundation.search.legal.LegalSection
import com.oblera.nmp.foundation.search.legal.LegalText
import com.oblera.nmp.foundation.search.legal.LegalTextProvider
import com.oblera.nmp.recommerce.search.R

/**
 * How recommerce search results are ordered: by relevance, publishing time, price, distance and
 * paid placement.
 */
class RecommerceSearchLegalTextProvider : LegalTextProvider {
    /**
     * The relevancy and price bodies use resources ending in _recommerce, and the other three use
     * _shared ones. A new LegalText is built on every call.
     */
    override fun getLegalText(): LegalText = LegalText(
        listOf(
            LegalSection(R.string.recommerce_disclaimer_relevancy_title, R.string.recommerce_disclaimer_relevancy_body_recommerce),
            LegalSection(R.string.recommerce_disclaimer_published_title, R.string.recommerce_disclaimer_published_body_shared),
            LegalSection(R.string.recommerce_disclaimer_price_title, R.string.recommerce_disclaimer_price_body_recommerce),
            LegalSection(R.string.recommerce_disclaimer_distance_title, R.string.recommerce_disclaimer_distance_body_shared),
            LegalSection(R.string.recommerce_disclaimer_placement_title, R.string.recommerce_disclaimer_placement_body_shared),
        ),
    )
}
