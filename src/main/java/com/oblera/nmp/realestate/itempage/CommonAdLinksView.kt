/*
 * Fills either the safety links or the useful links section of an item page, chosen by the view's
 * resource id. The links come from the presenter's current result. AdLinksView calls getAdLinkData
 * to fill the list and onLinkClick when a link is tapped, and both go through the lazily resolved
 * presenter.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.oblera.nmp.realestate.itempage.results.ObjectResults
import com.oblera.nmp.realestate.itempage.results.content.CellContent

import no.fenrivex.adlinks.AdLink
import no.fenrivex.adlinks.AdLinksView
import no.fenrivex.adlinks.CommonAdLinksData
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class CommonAdLinksView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AdLinksView(context, attributeSet) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter by lazy {
        context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RealestateItemPagePresenter>()
    }

    /**
     * Reads presenter.result on every call, so the links reflect whatever result the presenter
     * holds at that moment.
     */
    override fun getAdLinkData(): List<AdLink>? {
        return getAdLinksData(presenter.result)
    }

    override fun onLinkClick(adLink: AdLink) {
        // The tracking name is the link's identifier.
        presenter.onLinkClick(adLink.uri, this, TrackingContext(mapOf("name" to adLink.identifier)))
    }

    fun getAdLinksData(
        result: ObjectResults?
    ): List<AdLink>? {
        // The view's id must name a resource entry. Any entry other than the two mapped ones gives
        // an empty id, so the method returns null links.
        val commonAdLinksId = when (resources.getResourceEntryName(id)) {
            "safety_links" -> "common-ad-links"
            "useful_links" -> "link-list"
            else -> ""
        }

        if (result == null || commonAdLinksId.isEmpty()) return null

        // The title is changed before the lookup: it is hidden for safety links and marked as a
        // heading for useful links. This happens even when the section turns out to have no links.
        if (commonAdLinksId == "common-ad-links") {
            findViewById<View>(no.fenrivex.adlinks.R.id.useful_links_title).isVisible = false
        } else {
            ViewCompat.setAccessibilityHeading(
                findViewById<View>(no.fenrivex.adlinks.R.id.useful_links_title),
                true
            )
        }

        // Uses the first CommonAdLinks cell whose data is CommonAdLinksData. If the section is
        // missing or has no such cell, the method returns null.
        val commonAdLinks = result[commonAdLinksId]
        val commonAdLinksData = commonAdLinks?.content
            ?.filterIsInstance<CellContent.CommonAdLinks>()
            ?.map { item ->
                item.data
            }?.filterIsInstance<CommonAdLinksData>()
            ?.firstOrNull()

        return commonAdLinksData?.links
    }
}
