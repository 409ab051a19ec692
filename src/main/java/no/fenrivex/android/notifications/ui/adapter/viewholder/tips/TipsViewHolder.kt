/*
 * Binds a TipNotification into a row whose child views are found by id on the item view. setupView
 * first runs the shared TipUtils helpers, then applies the tip's template. The template alone
 * decides the price view and may override the ribbon. setupCallbackEvents installs the item click
 * handler.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder.tips

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.notifications.ui.adapter.viewholder.BaseItemViewHolder
import no.fenrivex.android.notifications.data.model.view.TipNotification
import no.fenrivex.android.notifications.ui.view.indicator.TipTypeIndicator
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.status.StatusRibbon
import no.fenrivex.android.notifications.R

@StabilityInferred(parameters = 0)
class TipsViewHolder(view: View) : BaseItemViewHolder(view) {

    private val image: FinnImageView by ViewUtil.find<FinnImageView>(view, R.id.image)
    private val content: TextView by ViewUtil.find<TextView>(view, R.id.content)
    private val heading: TextView by ViewUtil.find<TextView>(view, R.id.heading)
    private val price: TextView by ViewUtil.find<TextView>(view, R.id.price)
    private val link: TextView by ViewUtil.find<TextView>(view, R.id.link)
    private val time: TextView by ViewUtil.find<TextView>(view, R.id.time)
    private val ribbon: StatusRibbon by ViewUtil.find<StatusRibbon>(view, R.id.ribbon)
    private val indicator: TipTypeIndicator by ViewUtil.find<TipTypeIndicator>(view, R.id.indicator)

    override fun setupCallbackEvents() {
        setItemClickEvent()
    }

    override fun setupView() {
        (notification as? TipNotification)?.let { tipNotification ->
            TipUtils.setupContent(tipNotification, content)
            TipUtils.setupHeading(tipNotification, heading)
            TipUtils.setupTime(tipNotification, time)
            TipUtils.setupRibbon(tipNotification, ribbon)
            TipUtils.setupLink(tipNotification, link, eventCallback)
            TipUtils.setupIndicator(tipNotification, indicator)
            TipUtils.setupImage(tipNotification, image)

            // This step must follow TipUtils.setupRibbon, because HideAdStatus hides a ribbon that
            // call may have just shown. Each branch sets the price visibility, so a recycled row
            // keeps no stale price. Unknown falls back to the default layout.
            when (val template = tipNotification.template) {
                is TipNotification.Template.Default -> setupDefault()
                is TipNotification.Template.HideAdStatus -> setupHideAdStatus()
                is TipNotification.Template.Price -> setupPrice(template.price)
                is TipNotification.Template.PriceChanged -> setupPriceChange(template)
                is TipNotification.Template.Unknown -> setupDefault()
            }
        }
    }

    private fun setupDefault() {
        price.visibility = View.GONE
    }

    /**
     * Hides the ribbon whatever setupRibbon chose, along with the price.
     */
    private fun setupHideAdStatus() {
        ribbon.visibility = View.GONE
        price.visibility = View.GONE
    }

    private fun setupPrice(priceValue: Long) {
        price.visibility = View.VISIBLE
        price.text = priceValue.formatBrandCurrency()
    }

    private fun setupPriceChange(priceValue: TipNotification.Template.PriceChanged) {
        val oldPriceAmount = priceValue.oldPrice
        val newPriceAmount = priceValue.newPrice
        val newPrice = newPriceAmount.formatBrandCurrency()

        // The text is the old amount, a comma and a space, then the formatted new price.
        val spannableString = SpannableString(
            buildString {
                append(oldPriceAmount)
                append(", ")
                append(newPrice)
            }
        )

        // The strikethrough runs from index 0 to the length of the old amount's toString, which
        // matches what append wrote. An old amount of 1500 strikes indices 0 to 4 and leaves ", "
        // and the new price unmarked.
        spannableString.setSpan(
            StrikethroughSpan(),
            0,
            oldPriceAmount.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        price.text = spannableString
        price.visibility = View.VISIBLE
    }
}
