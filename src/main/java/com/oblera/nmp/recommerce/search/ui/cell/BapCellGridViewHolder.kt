/*
 * Binds one BapCell search result into a grid RecyclerView item. The child views are looked up
 * once, when the holder is built, and are reused for every later bind. populate is the entry point
 * and hands each view to its own helper. Helpers take nullable views and return early when a
 * layout lacks one. Most text goes through populateText, which sets text and visibility together,
 * so a recycled view is shown or hidden again on each bind. The free-shipping and buy-now labels
 * are laid out in a posted callback that measures the text against the label's width.
 */
package com.oblera.nmp.recommerce.search.ui.cell

import no.fenrivex.searchui.cell.BapCell
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.foundation.search.ui.utils.formatDistance
import com.oblera.nmp.recommerce.search.R

import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.AddToFavoritesButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon
import no.fenrivex.ui.components.compose.DefaultBadgeForImages
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.LabelType

import theme.FinnTheme

/**
 * ViewHolder that can populate and style typical views that are available in the BapCell layouts.
 */
class BapCellGridViewHolder(private val view: View, private val parentView: ViewGroup) :
    RecyclerView.ViewHolder(view) {

    /**
     * Non-null views must exist in every inflated layout, while the nullable ones (ribbon,
     * timestamp, image overlay, compose ribbon, favorites button) may be absent and are skipped by
     * their helpers.
     */
    private val image: FinnImageView = view.findViewById(R.id.image)
    private val title: TextView = view.findViewById(R.id.title)
    private val extras: TextView = view.findViewById(R.id.result_item_extras)
    private val labels: TextView = view.findViewById(R.id.result_item_labels)
    private val buyNowFallbackLabel: TextView = view.findViewById(R.id.buy_now_fallback_label)
    private val ribbon: StatusRibbon? = view.findViewById(R.id.ribbon)
    private val location: TextView = view.findViewById(R.id.location)
    private val timestamp: TextView? = view.findViewById(R.id.timestamp)
    private val author: TextView = view.findViewById(R.id.author)
    private val imageOverlay: TextView? = view.findViewById(R.id.image_overlay)
    private val composeRibbon: ComposeView? = view.findViewById(R.id.compose_ribbon)
    var addToFavoritesButton: AddToFavoritesButton? = view.findViewById(R.id.add_to_favorites)

    fun populate(cell: BapCell, vertical: String?) {
        populateImage(image, cell)
        populateTitle(title, cell)
        populateExtras(extras, cell)
        populateTransactionalLabels(labels, cell)
        populateRibbon(ribbon, cell)
        populateFiksFerdigRibbon(composeRibbon, cell)
        populateTimestamp(timestamp, cell)
        populateLocation(location, cell)
        populateAuthor(author, cell)
        populateImageOverlay(imageOverlay, cell)
        // The favorites button only gets this ad's details when a vertical is given; otherwise
        // setAdDetails is not called for this bind.
        vertical?.let {
            addToFavoritesButton?.setAdDetails(
                FavoritesTrackingParams(
                    pulseVertical = PulseVertical(vertical)
                ),
                cell.resultEntry.adId,
                FavoriteItemType.AD,
                parentView
            )
        }
    }

    fun populateTitle(titleTextView: TextView?, cell: BapCell) {
        titleTextView ?: return
        // Marks the title as an accessibility heading so screen readers can navigate between
        // result titles.
        ViewCompat.setAccessibilityHeading(titleTextView, true)

        titleTextView.text = cell.resultEntry.heading
    }

    fun populateExtras(extrasTextView: TextView?, cell: BapCell) {
        extrasTextView ?: return

        // Shown only if at least one extra has values; for example, values ["A"] and ["B","C"] are
        // joined into "A • B • C".
        extrasTextView.isVisible = cell.resultEntry.extras.any { it.values.isNotEmpty() }
        extrasTextView.text = cell.resultEntry.extras
            .flatMap(Extra::values)
            .joinToString(" \u2022 ")
    }

    fun populateTransactionalLabels(labels: TextView?, cell: BapCell) {
        labels ?: return
        // Resets the text and hides the fallback label first, because a recycled holder would
        // otherwise keep the previous cell's labels.
        labels.text = labels.context.getString(R.string.recommerce_empty_transaction_label)
        buyNowFallbackLabel.isVisible = false
        labels.isVisible = cell.resultEntry.labels.isNotNullOrEmpty()
        val context = labels.context
        labels.setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_positive))

        val listLabels = cell.resultEntry.labels ?: emptyList()

        if (listLabels.isNotEmpty()) {
            // Only SECONDARY labels with these ids count, and an empty string means the label is
            // absent; if neither is found, the reset placeholder text stays and the view is still
            // visible.
            val freeShippingText = listLabels.firstOrNull { it.type == LabelType.SECONDARY && it.id == "seller_pays_shipping" }?.text ?: ""
            val buyNowText = listLabels.firstOrNull { it.type == LabelType.SECONDARY && it.id == "buy_now" }?.text ?: ""

            if (freeShippingText.isNotEmpty() && buyNowText.isNotEmpty()) {
                populatedFreeShippingAndBuyNow(labels, freeShippingText, buyNowText)
            } else if (freeShippingText.isNotEmpty()) {
                labels.text = freeShippingText
            } else if (buyNowText.isNotEmpty()) {
                labels.text = buyNowText
            }
        }
    }

    fun populatedFreeShippingAndBuyNow(labels: TextView, freeShipping: String, buyNow: String) {
        // Measured after layout so the label width is known
        labels.post {
            val combinedText = "$freeShipping \u2022 $buyNow"
            val paint = Paint()
            paint.textSize = labels.textSize
            paint.typeface = labels.typeface
            // The text is measured with the label's own text size and typeface, so the result
            // matches what the view would draw.
            val textWidth = paint.measureText(combinedText)
            val availableWidth = labels.width

            // If the combined text fits (strictly narrower), it stays on one line with the bullet
            // shrunk to half size and raised. If not, free shipping stays here and buy-now moves
            // to the fallback label.
            if (textWidth < availableWidth) {
                val spannable = SpannableString(combinedText)
                val superscriptStart = combinedText.indexOf("\u2022")
                spannable.apply {
                    setSpan(RelativeSizeSpan(0.5f), superscriptStart, superscriptStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(SuperscriptSpan(), superscriptStart, superscriptStart + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                labels.text = spannable
            } else {
                val context = labels.context
                buyNowFallbackLabel.setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_positive))
                buyNowFallbackLabel.isVisible = true
                labels.text = freeShipping
                buyNowFallbackLabel.text = buyNow
            }
        }
    }

    /**
     * shouldShow is evaluated once, and the label and style are applied only when the ribbon is
     * shown.
     */
    fun populateRibbon(ribbon: StatusRibbon?, label: String?, shouldShow: () -> Boolean, style: RibbonStyle) {
        ribbon ?: return

        if (shouldShow()) {
            ribbon.text = label
            ribbon.ribbonStyle = style
            ribbon.isVisible = true
        } else {
            ribbon.isVisible = false
        }
    }

    fun populateRibbon(ribbon: StatusRibbon?, cell: BapCell) {
        ribbon ?: return

        // Promoted takes precedence, so a promoted ad that is also disposed shows the promoted
        // ribbon, not sold.
        if (cell.isPromoted == true) {
            populateRibbon(
                ribbon,
                ribbon.context.getString(R.string.recommerce_ribbon_promoted),
                shouldShow = { true },
                style = RibbonStyle.SPONSORED
            )
        } else {
            populateRibbon(
                ribbon,
                ribbon.context.getString(R.string.recommerce_ribbon_sold),
                shouldShow = {
                    cell.isDisposed
                },
                style = RibbonStyle.WARNING
            )
        }
    }

    @JvmOverloads
    fun populateText(
        textView: TextView?,
        text: CharSequence?,
        shouldShow: (text: CharSequence?) -> Boolean = { it != null }
    ) {
        textView ?: return
        if (shouldShow(text)) {
            textView.text = text
            textView.isVisible = true
        } else {
            textView.isVisible = false
        }
    }

    fun populateImage(imageView: FinnImageView?, cell: BapCell) {
        imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView?.loadAdImageWithPlaceholder(cell.resultEntry.image?.url)
        imageView?.setAspectRatio(cell.resultEntry.image)
    }

    /**
     * The ratio is only changed when both width and height are known; otherwise the view keeps
     * whatever aspect ratio it already had.
     */
    fun FinnImageView.setAspectRatio(image: Image?) {
        val closestAspectRatio = image?.width?.let { width ->
            image.height?.let { height ->
                AspectRatioUtil.getClosestAspectRatio(width, height)
            }
        }

        if (closestAspectRatio != null) {
            setAspectRatio(closestAspectRatio.toFloat(), FinnImageView.AspectBy.WIDTH)
        }
    }

    fun populateImageOverlay(imageOverlay: TextView?, cell: BapCell) {
        // Results from the wanted search show the trade type in the overlay instead of a price.
        if (cell.resultEntry.mainSearchKey == SearchKey.SEARCH_ID_BAP_WANTED) {
            populateText(imageOverlay, cell.resultEntry.tradeType)
        } else {
            populateText(imageOverlay, buildLabelOrPrice(cell.price, cell))
        }
    }

    fun populateLocation(location: TextView?, cell: BapCell) {
        val distance = cell.distanceInMeters
        // A known distance takes priority over the result's location text.
        if (distance != null) {
            populateText(location, formatDistance(distance))
        } else {
            populateText(location, cell.resultEntry.location)
        }
    }

    fun populateContentDescription(textView: TextView?, text: CharSequence?) {
        textView ?: return
        textView.contentDescription = text
    }

    fun buildLabelOrPrice(price: Int?, cell: BapCell): String? {
        // Null or zero price falls back to tradeType; for example, 0 shows the trade type, while
        // 1500 is formatted as currency.
        return if (price != null && price != 0) {
            price.formatBrandCurrency()
        } else {
            cell.resultEntry.tradeType
        }
    }

    fun populateAuthor(author: TextView?, cell: BapCell) {
        // Visibility depends only on isPrivate, not on whether organisationName is null.
        populateText(author, cell.resultEntry.organisationName, shouldShow = { !cell.isPrivate })
    }

    fun populateFiksFerdigRibbon(composeView: ComposeView?, cell: BapCell) {
        composeView ?: return
        // Only the first PRIMARY label is used; its id picks the dedicated badge or the default
        // one.
        val primaryLabel = cell.resultEntry.labels?.firstOrNull { it.type == LabelType.PRIMARY }

        if (primaryLabel != null) {
            composeView.isVisible = true

            // setContent replaces the previous composition, so a rebind replaces the old badge.
            composeView.setContent {
                FinnTheme {
                   if (primaryLabel.id == "fiks_ferdig") {
                       FiksFerdigBadgeForImages(primaryLabel.text)
                   } else {
                       DefaultBadgeForImages(primaryLabel.text)
                   }
                }
            }
        } else {
            composeView.isVisible = false
        }
    }

    fun populateTimestamp(timestamp: TextView?, cell: BapCell) {
        // Shown only when the formatted time is non-null and the cell is neither disposed nor
        // promoted.
        populateText(
            timestamp,
            DateUtils.formatTime(
                itemView.context.resources, cell.resultEntry.timestamp, 10
            ),
            shouldShow = { it != null && !cell.isDisposed && !cell.isPromoted }
        )
        // The content description is set even when the timestamp is hidden, from a second
        // formatTime call with a different last argument.
        populateContentDescription(
            timestamp,
            text = DateUtils.formatTime(
                itemView.context.resources, cell.resultEntry.timestamp, 4
            )
        )
    }
}
