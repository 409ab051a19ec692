/*
 * Returns a copy of a campaign result whose real-estate entry has both highlight-listing flags
 * removed; other entries and null flags pass through unchanged.
 */
package no.fenrivex.android.search.promoted

import com.oblera.nmp.productsalesdata.CampaignResult
import no.ralrizo.search.quest.resultitem.RealestateResultEntry

fun CampaignResult.filterHighlightListing(): CampaignResult {
    val updatedSearchEntry = (searchEntry as? RealestateResultEntry)?.let { searchEntry ->
        val filteredFlags = searchEntry.flags?.filter { it != "highlight_listing_estate_pluss" && it != "highlight_listing_estate_premium" }
        searchEntry.copy(flags = filteredFlags)
    }
    // A non-real-estate entry leaves the update null, so the original entry is kept.
    return this.copy(searchEntry = updatedSearchEntry ?: searchEntry)
}
