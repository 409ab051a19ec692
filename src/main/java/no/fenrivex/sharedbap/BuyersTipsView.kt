/*
 * Shows buyer tips as an expandable numbered list. setTips converts the tips into a NumberedList,
 * reveals the view, passes the list to the base class with a link handler, then stores its type
 * and picks a header illustration. The stored type also decides which tracking event the
 * trackShowList hook sends.
 */
package no.fenrivex.sharedbap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.expandcollapselist.expandablenumberedlist.ExpandableNumberedListView
import no.fenrivex.expandcollapselist.expandablenumberedlist.NumberedList
import no.fenrivex.expandcollapselist.expandablenumberedlist.NumberedListItem
import no.fenrivex.expandcollapselist.expandablenumberedlist.NumberedListItemLink
import no.fenrivex.expandcollapselist.expandablenumberedlist.NumberedListType
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class BuyersTipsView(context: Context, attrs: AttributeSet? = null) :
    ExpandableNumberedListView(context, attrs) {

    /**
     * Holds the type of the last list that was shown; it is null before any list is set or when
     * the tips' type string is not recognized.
     */
    private var type: NumberedListType? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    private val finnAuth: FinnAuth = context.getKoinScope()?.get<FinnAuth>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    private val pulseTrackerHelper: PulseTrackerHelper = context.getKoinScope()?.get<PulseTrackerHelper>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()

    fun setTips(buyersTips: BuyersTips?) {
        val list = fromBuyersTipsToNumberedList(buyersTips)
        // With null or empty tips nothing is changed, so the view keeps its current visibility and
        // data.
        if (list != null) {
            visibility = View.VISIBLE
            // A tapped link opens through finnAuth, using this view's context.
            super.setData(list) { finnAuth.openExternalLink(context, it) }
            this.type = list.type
            setBuyersTipsIllustration()
        }
    }

    private fun setBuyersTipsIllustration() {
        // A null type sets no illustration, so any earlier header image is left in place.
        val illustration: Int? = when (type) {
            NumberedListType.CAT -> R.drawable.img_cat
            NumberedListType.DOG -> R.drawable.img_dog
            else -> null
        }
        if (illustration != null) {
            setHeaderIllustration(illustration)
        }
    }

    /**
     * Only CAT or DOG lists send an event; any other type sends nothing.
     */
    override fun trackShowList() {
        if (type == NumberedListType.CAT) {
            pulseTrackerHelper.track(CommonTracking.trackShowListCat())
        } else if (type == NumberedListType.DOG) {
            pulseTrackerHelper.track(CommonTracking.trackShowListDog())
        }
    }

    private fun fromBuyersTipsToNumberedList(buyersTips: BuyersTips?): NumberedList? {
        val paragraphs = buyersTips?.paragraphs
        // Returns null when the tips are null or have no paragraphs, even if a heading is present.
        if (buyersTips != null && !paragraphs.isNullOrEmpty()) {
            val heading = buyersTips.heading
            // Only exact lowercase matches count, so "Cat" gives a null type but the list is still
            // built.
            val listType = when (buyersTips.type) {
                "cat" -> NumberedListType.CAT
                "dog" -> NumberedListType.DOG
                else -> null
            }
            val items = paragraphs.map { paragraph ->
                NumberedListItem(
                    paragraph.title,
                    paragraph.body,
                    paragraph.links?.map { link -> NumberedListItemLink(link.label, link.url) },
                )
            }
            return NumberedList(listType, heading, items)
        }
        return null
    }
}
