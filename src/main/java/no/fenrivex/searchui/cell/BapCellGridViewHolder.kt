/*
 * Binds a BapCell to a grid result layout made of classic views plus an optional ComposeView
 * badge. populate is the entry point and calls one helper per view in a fixed order; each helper
 * reads the cell, picks content and sets visibility. Views a layout may lack are nullable, and
 * their helpers return early. Because RecyclerView reuses holders, most helpers set visibility in
 * both branches, so content from an earlier cell is hidden when the new cell has none.
 */
package no.fenrivex.searchui.cell

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.AddToFavoritesButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.searchui.R
import no.fenrivex.searchui.utils.formatDistance
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.ui.components.compose.DefaultBadgeForImages
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.LabelType
import theme.FinnTheme

/**
 * parentView plays no part in binding the views; it is only handed to the favorites button in
 * populate.
 */
public class BapCellGridViewHolder(
    private val view: View,
    private val parentView: ViewGroup,
) :
    RecyclerView.ViewHolder(view) {

    private val image: FinnImageView = view.findViewById(R.id.image)
    private val title: TextView = view.findViewById(R.id.title)
    private val extras: TextView = view.findViewById(R.id.result_item_extras)
    private val labels: TextView = view.findViewById(R.id.result_item_labels)
    /**
     * Nullable like timestamp, imageOverlay and composeRibbon: findViewById returns null when the
     * inflated layout lacks the id, and the matching helper then does nothing.
     */
    private val ribbon: FinnStatusRibbon? = view.findViewById(R.id.ribbon)
    private val location: TextView = view.findViewById(R.id.location)
    private val timestamp: TextView? = view.findViewById(R.id.timestamp)
    private val author: TextView = view.findViewById(R.id.author)
    private val imageOverlay: TextView? = view.findViewById(R.id.image_overlay)
    private val composeRibbon: ComposeView? = view.findViewById(R.id.compose_ribbon)
    /**
     * Public and mutable, so callers can read or replace it; populate configures whatever instance
     * is here at bind time.
     */
    public var addToFavoritesButton: AddToFavoritesButton? = view.findViewById(R.id.add_to_favorites)

    public fun populate(cell: BapCell, vertical: String?) {
        populateImage(image, cell)
        populateTitle(title, cell)
        populateExtras(extras, cell)
        populateFreeShippingLabels(labels, cell)
        populateRibbon(ribbon, cell)
        populateFiksFerdigRibbon(composeRibbon, cell)
        populateTimestamp(timestamp, cell)
        populateLocation(location, cell)
        populateAuthor(author, cell)
        populateImageOverlay(imageOverlay, cell)
        // The button is configured only when it exists and a vertical is given; with a null
        // vertical setAdDetails is skipped for this bind.
        addToFavoritesButton?.let { button ->
            vertical?.let {
                button.setAdDetails(
                    trackingData = FavoritesTrackingParams(pulseVertical = PulseVertical(it)),
                    itemId = cell.resultEntry.adId,
                    adType = FavoriteItemType.AD,
                    parentView = parentView
                )
            }
        }
    }

    private fun populateTitle(titleView: TextView?, item: BapCell) {
        if (titleView == null) return
        titleView.apply {
            ViewCompat.setAccessibilityHeading(this, true)
            text = item.resultEntry.heading
        }
    }

    private fun populateFreeShippingLabels(labelsView: TextView?, item: BapCell) {
        if (labelsView == null) return
        labelsView.apply {
            // Null labels count as no match, because the safe call yields null and null == true is
            // false.
            isVisible = item.resultEntry.labels
                ?.any { it.type == LabelType.SECONDARY && it.id == "seller_pays_shipping" } == true
            val context = labelsView.context
            // The color is set on every bind, even when the view ends up hidden.
            setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_positive))
            // The view is visible, and its text is replaced, only when a secondary label with
            // this id exists.
            item.resultEntry.labels?.find { it.type == LabelType.SECONDARY && it.id == "seller_pays_shipping" }
                ?.let {
                    text = it.text
                }
        }
    }

    private fun populateExtras(extrasView: TextView?, item: BapCell) {
        if (extrasView == null) return
        extrasView.apply {
            // Empty value lists add nothing: values [A, B] and [C] give "A • B • C", and the view
            // is hidden when no extra has values.
            isVisible = item.resultEntry.extras.any { it.values.isNotEmpty() }
            text = item.resultEntry.extras
                .flatMap { it.values }
                .joinToString(" \u2022 ")
        }
    }

    private fun populateRibbon(ribbonView: FinnStatusRibbon?, item: BapCell) {
        if (ribbonView == null) return
        // Promotion wins over sold state: a promoted cell shows the sponsored ribbon even if
        // disposed; otherwise the sold ribbon appears only for disposed cells.
        if (item.isPromoted) {
            populateRibbon(
                ribbonView,
                ribbonView.context.getString(R.string.ribbon_promoted),
                show = { true },
                RibbonStyle.SPONSORED
            )
        } else {
            populateRibbon(
                ribbonView,
                ribbonView.context.getString(R.string.ribbon_sold),
                show = { item.isDisposed },
                RibbonStyle.WARNING
            )
        }
    }

    private fun populateRibbon(
        ribbonView: FinnStatusRibbon?,
        text: String?,
        show: () -> Boolean, ribbonStyle: RibbonStyle
    ) {
        if (ribbonView == null) return
        // show is evaluated once per call; when false the ribbon is hidden but its previous text
        // and style are left as they were.
        if (show()) {
            with(ribbonView) {
                setText(text)
                setRibbonStyle(ribbonStyle)
                isVisible = true
            }
        } else {
            ribbonView.isVisible = false
        }
    }


    @JvmOverloads
    public fun populateText(
        textView: TextView?,
        text: CharSequence?,
        show: (CharSequence?) -> Boolean = { it != null },
    ) {
        if (textView == null) return
        if (show(text)) {
            textView.text = text
            textView.isVisible = true
        } else {
            textView.isVisible = false
        }
    }

    /**
     * Falls back to tradeType for a null or zero price: 1500 yields the brand currency string,
     * while null yields tradeType, which may itself be null and then hides the overlay.
     */
    private fun buildLabelOrPrice(price: Int?, item: BapCell): String? {
        return if (price != null && price != 0) {
            formatBrandCurrency(price)
        } else {
            item.resultEntry.tradeType
        }
    }

    private fun populateImage(imageView: FinnImageView?, item: BapCell) {
        imageView?.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            loadAdImageWithPlaceholder(item.resultEntry.image?.url)
            setAspectRatio(this, item.resultEntry.image)
        }
    }

    /**
     * The ratio changes only when the image and both its width and height are known; the value
     * from AspectRatioUtil is then applied with AspectBy.WIDTH.
     */
    private fun setAspectRatio(imageView: FinnImageView, image: Image?) {
        image?.let {
            val width = image.width
            val height = image.height
            val closestAspect = if (width != null && height != null) {
                AspectRatioUtil.getClosestAspectRatio(width, height)
            } else {
                null
            }
            closestAspect?.apply {
                imageView.setAspectRatio(
                    closestAspect.toFloat(),
                    FinnImageView.AspectBy.WIDTH
                )
            }
        }
    }

    private fun populateImageOverlay(imageOverlayView: TextView?, item: BapCell) {
        // Compared by identity against the SearchKey constant; wanted ads show the trade type, all
        // others the price or, lacking one, the trade type.
        if (item.resultEntry.mainSearchKey === SearchKey.SEARCH_ID_BAP_WANTED) {
            populateText(imageOverlayView, item.resultEntry.tradeType)
        } else {
            populateText(imageOverlayView, buildLabelOrPrice(item.price, item))
        }
    }

    private fun populateLocation(locationView: TextView?, item: BapCell) {
        // populateText returns Unit, so the elvis branch runs only when distanceInMeters is null;
        // the formatted distance thus takes precedence over the location text.
        item.distanceInMeters?.let {
            populateText(locationView, formatDistance(it))
        } ?: populateText(locationView, item.resultEntry.location)
    }

    private fun populateTimestamp(timestampView: TextView?, item: BapCell) {
        val resources = itemView.context.resources
        // The form with argument 10 is shown only when it is non-null and the cell is neither
        // disposed nor promoted.
        populateText(
            timestampView, DateUtils.formatTime(
                resources,
                item.resultEntry.timestamp,
                10
            ),
            show = { it != null && !item.isDisposed && !item.isPromoted },
        )
        // A second formatting, with argument 4, becomes the content description, set whether or
        // not the timestamp text is visible.
        val longTime =
            DateUtils.formatTime(
                itemView.context.resources,
                item.resultEntry.timestamp,
                4
            )
        populateContentDescription(timestampView, longTime)
    }

    private fun populateContentDescription(textView: TextView?, text: CharSequence?) {
        if (textView == null) return
        textView.contentDescription = text
    }

    private fun populateAuthor(authorView: TextView?, item: BapCell) {
        // Visibility depends only on isPrivate, not on the text: a non-private cell with a null
        // organisationName still gets a visible view with null text.
        populateText(
            authorView,
            item.resultEntry.organisationName,
            show = { !item.isPrivate },
        )
    }

    private fun populateFiksFerdigRibbon(ribbonView: ComposeView?, item: BapCell) {
        if (ribbonView == null) return
        // Only the first PRIMARY label is used; later primary labels are ignored.
        val label = item.resultEntry.labels?.find { it.type == LabelType.PRIMARY }
        label?.let { primaryLabel ->
            ribbonView.isVisible = true
            // setContent replaces the composition from an earlier bind; the fiks_ferdig id selects
            // the dedicated badge, any other id the default one.
            ribbonView.setContent {
                FinnTheme {
                    if (primaryLabel.id == "fiks_ferdig") {
                        FiksFerdigBadgeForImages(
                            text = primaryLabel.text
                        )
                    } else {
                        DefaultBadgeForImages(text = primaryLabel.text)
                    }
                }
            }
        } ?: run {
            // Without a primary label the ComposeView is hidden, but its composed content is not
            // cleared.
            ribbonView.isVisible = false
        }
    }
}
