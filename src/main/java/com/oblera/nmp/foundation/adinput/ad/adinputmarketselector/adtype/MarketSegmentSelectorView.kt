/*
 * Draws a market's segments and actions as product rows and decides what a tap on each row does.
 * populate sets the title and icon, stores the verification flag and rebuilds the list. Items that
 * open in the browser are split from in-app items and placed after them, under a header. Tap
 * handlers run in a fixed order: first an external link, then a client message sheet, then a
 * verification sheet, and otherwise the navigator.
 */
package com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.adtype

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketAction
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketItem
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.view.MarketItemProductLayout
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.view.showMarketSelectorVerificationBottomSheet
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.clientmessage.view.ClientMessageBottomSheet
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.util.DrawableManager
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class MarketSegmentSelectorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Auth is resolved lazily from the global Koin root scope, so the lookup happens on first use
     * rather than when the view is built.
     */
    private val rootScope = GlobalContext.get().scopeRegistry.rootScope
    private val auth: Auth by lazy { rootScope.get() }
    private val inflater = LayoutInflater.from(context)

    private val marketTitleView: TextView by find(R.id.market_segment_selector_market_title)
    private val itemContainer: ViewGroup by find(R.id.market_segment_selector_segment_container)
    private val toolbar: FinnToolbar by find(no.fenrivex.toolbar.R.id.toolbar)

    /**
     * At most one client message sheet is kept; it is cancelled before a new one opens and when
     * the view is detached.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var userIsVerified: Boolean = false

    /**
     * Uses the navigator from the context's Koin scope when the context has one, and otherwise
     * falls back to the default Koin root scope.
     */
    val adInputNavigator : MarketSegmentSelectorNavigator = (context.getKoinScope()?.get() ?:
        KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get())

    override fun onCreate() {
        toolbar.setTitle(R.string.market_selector_create_new_ad)
    }

    fun populate(market: AdInputMarket, userIsVerified: Boolean, selectedImages: List<Uri>?) {
        marketTitleView.text = market.name

        // This must be stored before the list is built, because showAsExternal and the tap
        // handlers read this field.
        this.userIsVerified = userIsVerified

        // Setting null for in-app markets clears any description left from an earlier populate
        // call.
        marketTitleView.contentDescription = if (market.isExternal) {
            context.getString(R.string.accessibility_create_ad_in_browser)
        } else {
            null
        }

        marketTitleView.setCompoundDrawablesWithIntrinsicBounds(
            DrawableManager.getMarketDrawableByType(context, market.marketType),
            null,
            null,
            null
        )

        // Segments come before actions in the combined list, and that order is kept inside each
        // group. In debug builds, missing product information throws; in other builds nothing is
        // added to the list.
        if (market.hasProductInformation) {
            addMarketItems(market.segments + market.actions, selectedImages)
        } else if (AppEnvironment.isDebug()) {
            throw IllegalStateException("No product information for market '${market.name}'. You should probably skip this screen.")
        }
    }

    private fun addMarketItems(marketItems: List<AdInputMarketItem>, selectedImages: List<Uri>?) {
        // The list is cleared first, so repeated populate calls rebuild it instead of appending to
        // it.
        itemContainer.removeAllViews()

        // Items without product information get no row at all.
        val productMarketItems = marketItems
            .filter { it.information != null }

        val externalProductMarketItems = productMarketItems
            .filter { showAsExternal(it) }

        // List minus keeps the remaining items in their original order. For example, with items A
        // (in-app) and B (needs verification, user not verified), A is listed first and B after
        // the header.
        val internalProductMarketItems = productMarketItems - externalProductMarketItems

        addItemViews(internalProductMarketItems, selectedImages)

        if (externalProductMarketItems.isNotEmpty()) {
            val marginTopInPx = if (internalProductMarketItems.isEmpty()) {
                0
            } else {
                resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_large)
            }
            // The "opens in browser" header is added only when both groups have items; if every
            // item is external, no header is shown.
            if (internalProductMarketItems.isNotEmpty()) {
                itemContainer.addView(createHeaderView(resources.getString(no.fenrivex.dna.R.string.opens_in_browser), marginTopInPx))
            }
        }

        // External items get no selected images. Their taps go to the link, message or
        // verification branch first, so they do not reach the navigator while userIsVerified is
        // unchanged.
        addItemViews(externalProductMarketItems)
    }

    private fun addItemViews(marketItems: List<AdInputMarketItem>, selectedImages: List<Uri>? = null) {
        marketItems.forEach { marketItem ->
            marketItem.information?.let { product ->
                val clickListener = createItemClickListener(marketItem, selectedImages)
                // The third argument marks the row as external using the same test that split the
                // groups, so each row's look matches its section.
                itemContainer.addView(MarketItemProductLayout(context).apply {
                    setProduct(product, clickListener, showAsExternal(marketItem))
                })
            }
        }
    }

    /**
     * Any item type other than a segment or an action gets a null listener, so its row has no tap
     * action.
     */
    private fun createItemClickListener(marketItem: AdInputMarketItem, selectedImages: List<Uri>?): OnClickListener? =
        when (marketItem) {
            is AdInputMarketSegment -> createSegmentClickListener(marketItem, selectedImages)
            is AdInputMarketAction -> createActionClickListener(marketItem)
            else -> null
        }

    private fun createSegmentClickListener(marketSegment: AdInputMarketSegment, selectedImages: List<Uri>?): OnClickListener = OnClickListener {
        val clientMessage = marketSegment.clientMessage?.displayable

        // The external check comes first, so an external segment opens its link even when it also
        // has a client message.
        if (marketSegment.isExternal()) {
            handleExternal(marketSegment.externalLink)
        } else if (clientMessage != null) {
            // Cancelling the earlier sheet before assigning a new one stops two message sheets
            // from stacking up.
            bottomSheetDialog?.cancel()
            bottomSheetDialog = ClientMessageBottomSheet(context).apply {
                populate(clientMessage)
                show()
            }
        } else if (marketSegment.verifyInBrowser(userIsVerified)) {
            showMarketSelectorVerificationBottomSheet(context, marketSegment.verificationExplanation) {
                handleExternal(marketSegment.externalLink)
            }
        } else {
            // Reached only for in-app segments with no message and no pending verification; the
            // row title is passed along with the selected images.
            adInputNavigator.onMarketSegmentSelectorCompleted(
                context,
                marketSegment.adType,
                marketSegment.initAdValues,
                marketSegment.information?.title,
                selectedImages
            )
        }
    }

    private fun handleExternal(externalLink: String) {
        // An empty link is reported as a critical exception and nothing is opened.
        if (externalLink.isNotEmpty()) {
            auth.openExternalLink(context, externalLink)
        } else {
            AssertUtils.sendCriticalException(IllegalStateException("Unsupported market item is missing external link!"))
        }
    }

    private fun createActionClickListener(marketAction: AdInputMarketAction): OnClickListener = OnClickListener {
        handleExternal(marketAction.externalLink)
    }

    private fun createHeaderView(title: String, topMarginPx: Int): View {
        // Inflating with itemContainer as parent but without attaching gives the header layout
        // params sized for the container.
        val sectionHeaderView: View = inflater.inflate(R.layout.adinput_section_header_small, itemContainer, false)

        val sectionHeaderTextView = sectionHeaderView.findViewById<TextView>(R.id.adinput_section_header_small)
        (sectionHeaderTextView.layoutParams as LayoutParams).run {
            topMargin = topMarginPx
            sectionHeaderTextView.layoutParams = this
        }

        sectionHeaderTextView.text = title

        return sectionHeaderView
    }

    /**
     * An item counts as external if it links out, or if it needs verification and the user is not
     * verified.
     */
    private fun showAsExternal(marketItem: AdInputMarketItem) = marketItem.isExternal() || marketItem.verifyInBrowser(userIsVerified)

    private fun AdInputMarketItem.verifyInBrowser(userIsVerified: Boolean): Boolean {
        return verificationRequired && !userIsVerified // Verify in browser
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here keeps the sheet from staying on screen after the view is detached.
        bottomSheetDialog?.cancel()
        bottomSheetDialog = null
    }

    override fun onDestroy() {
        // Nothing to set up or release here.
    }
}
