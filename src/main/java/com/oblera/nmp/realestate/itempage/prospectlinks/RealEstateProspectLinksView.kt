/*
 * Shows the prospect-links part of the item page. All choices are made in init: it reads the
 * isAbroad styled attribute, takes the prospect-links cell from the presenter's current result,
 * and picks one of three outcomes. With no cell, the whole view is hidden. With a blank view link,
 * only a heading text is shown. Otherwise the view and order buttons are wired. Each button click
 * sends an event-collector URL and a pulse tracking event through the presenter, then opens the
 * link with an ACTION_VIEW intent.
 */
package com.oblera.nmp.realestate.itempage.prospectlinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.RealestateItemPagePresenter
import com.oblera.nmp.realestate.itempage.results.ObjectResults
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class RealEstateProspectLinksView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: RealestateItemPagePresenter by lazy {
        context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    /**
     * Injected lazily from the root scope of the global Koin context, so it is first resolved on a
     * button click.
     */
    private val eventCollector: EventCollector by GlobalContext.get().scopeRegistry.rootScope.inject()

    private val headingTextView by ViewUtil.find<TextView>(this, R.id.text_view_real_estate_prospect_links_header)
    private val viewProspectButton by ViewUtil.find<Button>(this, R.id.button_real_estate_prospect_links_view)
    private val orderProspectButton by ViewUtil.find<Button>(this, R.id.button_real_estate_prospect_links_order)
    /**
     * Fixed at construction. It is true only when the XML attribute is true and the presenter
     * reports a leisure-abroad search.
     */
    private val isAbroad: Boolean

    init {
        inflate(context, R.layout.realestate_itempage_real_estate_prospect_links, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RealEstateProspectLinksView)
        // try/finally recycles the TypedArray even if the presenter lookup inside throws.
        isAbroad = try {
            // The && short-circuits, so the presenter is only consulted when the attribute is
            // true. A false attribute never triggers a Koin lookup here.
            typedArray.getBoolean(R.styleable.RealEstateProspectLinksView_isAbroad, false) &&
                presenter.searchTypeIsLeisureAbroad()
        } finally {
            typedArray.recycle()
        }

        // A null presenter result gives null data and takes the hide-everything branch.
        val prospectLinksData = presenter.state.result?.let(::extractProspectLinksFromResults)

        if (prospectLinksData == null) {
            onNoDataProvided()
        } else if (prospectLinksData.viewUrl.isNullOrBlank()) {
            onNoViewUrlNotProvided(prospectLinksData)
        } else {
            onViewUrlProvided(prospectLinksData)
        }
    }

    fun extractProspectLinksFromResults(results: ObjectResults): RealEstateProspectLinksData? {
        val cell = results[RealEstateProspectLinksData.CELL_NAME] ?: return null
        // Same shape as the price cell: the first content entry's data is cast to
        // RealEstateProspectLinksData.
        return cell.content.first().data as RealEstateProspectLinksData
    }

    fun onNoDataProvided() {
        visibility = GONE
    }

    fun onNoViewUrlNotProvided(prospectLinksData: RealEstateProspectLinksData) {
        viewProspectButton.visibility = GONE
        orderProspectButton.visibility = GONE
        // Abroad takes priority over seller type. For example, a private seller on an abroad page
        // gets the contact-sale text, not the private-seller text.
        val textKey = if (isAbroad) {
            R.string.realestate_itempage_contact_sale_to_get_prospect
        } else if (prospectLinksData.isPrivateOrThirdPartySeller) {
            R.string.realestate_itempage_real_estate_prospect_links_header_no_buttons_private
        } else {
            R.string.realestate_itempage_real_estate_prospect_links_header_no_buttons_broker
        }

        // The heading is only replaced in this branch. In the button branches it keeps the text
        // from the inflated layout.
        headingTextView.setText(textKey)
    }

    fun onViewUrlProvided(prospectLinksData: RealEstateProspectLinksData) {
        setProspectLinkData(prospectLinksData)
        // The order button is hidden when orderUrl is null or blank, while the view button stays
        // visible. Its click listener is still set.
        if (prospectLinksData.orderUrl.isNullOrBlank()) {
            orderProspectButton.visibility = GONE
        }
    }

    private fun setProspectLinkData(prospectLinksData: RealEstateProspectLinksData) {
        viewProspectButton.setOnClickListener {
            val url = presenter.buildEventCollectorUrl("PROSPECT_VIEW_CLICK")
            eventCollector.track(url)
            // The event-collector URL is tracked on every click, but the pulse event is only sent
            // when viewUrl is non-null.
            prospectLinksData.viewUrl?.also { urlString ->
                presenter.pulseTrackerHelper.track(
                    RealestateTracking.trackClickViewCompleteListing(
                        presenter.adId,
                        urlString,
                        presenter.result?.hasExtendedProfile == true,
                        presenter.result?.pulseVertical().orEmpty()
                    )
                )
            }
            // This listener is only wired from onViewUrlProvided, where viewUrl has already been
            // checked as non-blank.
            val uri = Uri.parse(prospectLinksData.viewUrl)
            openLink(uri)
        }

        orderProspectButton.setOnClickListener {
            val url = presenter.buildEventCollectorUrl("PROSPECT_ORDERED_CLICK")
            eventCollector.track(url)
            // As with the view button, the pulse event needs a non-null orderUrl. The button is
            // only visible when orderUrl is non-blank.
            prospectLinksData.orderUrl?.also { urlString ->
                presenter.pulseTrackerHelper.track(
                    RealestateTracking.trackOrderCompleteListing(
                        presenter.adId,
                        urlString,
                        presenter.result?.hasExtendedProfile == true,
                        presenter.result?.pulseVertical().orEmpty()
                    )
                )
            }
            val uri = Uri.parse(prospectLinksData.orderUrl)
            openLink(uri)
        }
    }

    /**
     * Opens the given URI in whatever activity handles ACTION_VIEW, starting it from this view's
     * context.
     */
    fun openLink(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)

        ActivityUtils.safeStartActivity(context, intent)
    }
}
