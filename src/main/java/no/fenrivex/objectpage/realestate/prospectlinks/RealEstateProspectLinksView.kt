/*
 * Shows the prospect links of a listing, set up entirely during construction. The view reads the
 * "prospect-links" cell from the presenter's current result and picks one of three states. With no
 * data, the whole view is hidden. Without a view URL, only a heading is shown, worded by the
 * abroad flag and the seller type. Otherwise the buttons record tracking events and open their URL
 * with ACTION_VIEW. Because init calls the presenter, it is resolved at construction, unlike in
 * the price view.
 */
package no.fenrivex.objectpage.realestate.prospectlinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import no.fenrivex.android.track.EventCollector
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.verticals.R

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

private const val TRACKING_KEY_VIEW_CLICK = "PROSPECT_VIEW_CLICK"
private const val TRACKING_KEY_ORDER_CLICK = "PROSPECT_ORDERED_CLICK"

class RealEstateProspectLinksView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        this.context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    /**
     * The root scope is captured when the view is built, but the EventCollector is looked up only
     * on first use, which is the first button click.
     */
    private val eventCollector: EventCollector by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<EventCollector>() }
    }
    private val headingTextView: TextView by ViewUtil.find(this, R.id.text_view_real_estate_prospect_links_header)
    private val viewProspectButton: Button by ViewUtil.find(this, R.id.button_real_estate_prospect_links_view)
    private val orderProspectButton: Button by ViewUtil.find(this, R.id.button_real_estate_prospect_links_order)
    private val isAbroad: Boolean

    init {
        inflate(context, R.layout.real_estate_prospect_links, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RealEstateProspectLinksView)
        // Because of the &&, the presenter is queried only when the XML attribute is true. The
        // finally block recycles the typed array even if that query throws.
        isAbroad = try {
            typedArray.getBoolean(R.styleable.RealEstateProspectLinksView_isAbroad, false) &&
                    presenter.searchTypeIsLeisureAbroad()
        } finally {
            typedArray.recycle()
        }

        // This is null if there is no result yet or the result has no "prospect-links" cell.
        // Either case hides the view.
        val prospectLinksData = presenter.state.result
            ?.let(::extractProspectLinksFromResults)

        if (prospectLinksData == null) {
            onNoDataProvided()
        } else if (prospectLinksData.viewUrl.isNullOrBlank()) {
            onNoViewUrlNotProvided(prospectLinksData)
        } else {
            onViewUrlProvided(prospectLinksData)
        }
    }

    private fun extractProspectLinksFromResults(results: ObjectResults): RealEstateProspectLinksData? {
        // Only the first content entry is used. An empty list or data of another type throws.
        return results.get(RealEstateProspectLinksData.CELL_NAME)
            ?.let { it.content.first().data as RealEstateProspectLinksData }
    }

    private fun onNoDataProvided() {
        visibility = GONE
    }

    /**
     * Both buttons are hidden here. The abroad message takes priority over the seller type, so an
     * abroad listing with a private seller still gets contact_sale_to_get_prospect.
     */
    private fun onNoViewUrlNotProvided(prospectLinksData: RealEstateProspectLinksData) {
        viewProspectButton.visibility = GONE
        orderProspectButton.visibility = GONE
        headingTextView.setText(
            if (isAbroad) {
                R.string.contact_sale_to_get_prospect
            } else if (prospectLinksData.isPrivateOrThirdPartySeller) {
                R.string.real_estate_prospect_links_header_no_buttons_private
            } else {
                R.string.real_estate_prospect_links_header_no_buttons_broker
            }
        )
    }

    private fun onViewUrlProvided(prospectLinksData: RealEstateProspectLinksData) {
        setProspectLinkData(prospectLinksData)
        // The view button stays visible because viewUrl is not blank here. The order button shows
        // only when orderUrl is also set.
        if (prospectLinksData.orderUrl.isNullOrBlank()) {
            orderProspectButton.visibility = GONE
        }
    }

    private fun setProspectLinkData(prospectLinksData: RealEstateProspectLinksData) {
        // Each click records the event-collector event first, then the presenter's listing
        // tracking, and only then opens the link.
        viewProspectButton.setOnClickListener {
            presenter.buildEventCollectorUrl(
                TRACKING_KEY_VIEW_CLICK
            ).let(eventCollector::track)
            prospectLinksData.viewUrl?.let {
                presenter.trackClickViewCompleteListing(it)
            }
            openLink(Uri.parse(prospectLinksData.viewUrl))
        }
        orderProspectButton.setOnClickListener {
            presenter.buildEventCollectorUrl(
                TRACKING_KEY_ORDER_CLICK
            ).let(eventCollector::track)
            prospectLinksData.orderUrl?.let {
                presenter.trackOrderCompleteListing(it)
            }
            // This button is visible only when orderUrl is not blank, so a visible button always
            // has a URL to parse.
            openLink(Uri.parse(prospectLinksData.orderUrl))
        }
    }

    private fun openLink(uri: Uri) {
        // ACTION_VIEW lets the system choose which app opens the URL.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        ActivityUtils.safeStartActivity(context, intent)
    }
}
