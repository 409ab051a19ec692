/*
 * Fills one highlighted-unit card from an AdDetailPtsUnitSummary. The child views are looked up
 * once, when the holder is built. bind reloads the image, toggles the sold ribbon, formats price,
 * area, bedrooms and floor, and wires click navigation and the favorites button. Each view's text
 * or visibility is set on every path, so a recycled card keeps nothing from the unit it showed
 * before.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.highlights

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnitSummary

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.AddToFavoritesButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon

class HighlightedUnitViewHolder(
    itemView: View,
    private val snackbarHostView: ViewGroup,
) : RecyclerView.ViewHolder(itemView) {
    private val ctx = itemView.context
    private val toggleFavoriteButton: AddToFavoritesButton = itemView.findViewById(R.id.add_to_favorites)
    private val image: FinnImageView = itemView.findViewById(R.id.image)
    private val ribbon: StatusRibbon = itemView.findViewById(R.id.ribbon)
    private val apartmentNumber: FinnTextView = itemView.findViewById(R.id.apartment_number)
    private val title: FinnTextView = itemView.findViewById(R.id.title)
    private val price: FinnTextView = itemView.findViewById(R.id.price)
    private val size: FinnTextView = itemView.findViewById(R.id.size)
    private val attributes: FinnTextView = itemView.findViewById(R.id.secondary_attributes)

    fun bind(unit: AdDetailPtsUnitSummary) {
        // Stops any load still pending from the card's previous bind before starting the new one.
        image.cancelLoad()
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Uses the first image only; when images is null or empty, the path passed is null.
        image.loadAdImageWithPlaceholder(unit.images?.firstOrNull()?.path)

        // A null isSold counts as not sold.
        if (unit.isSold == true) {
            ribbon.setRibbonStyle(RibbonStyle.WARNING)
            ribbon.visibility = View.VISIBLE
        } else {
            ribbon.visibility = View.GONE
        }

        apartmentNumber.text = unit.apartmentNumber
        title.text = unit.heading
        price.text = unit.priceSuggestion?.formatBrandCurrency()
        // The area is truncated, not rounded: 74.9 shows as "74". A null area sets null text.
        size.text = unit.primaryRoomArea?.let {
            ctx.getString(
                R.string.realestate_itempage_new_construction_square_meters,
                it.toInt().toString(),
            )
        }

        // The count serves both to pick the plural form and to fill the number in, so 3 picks the
        // "other" form and prints 3.
        val bedroomText = unit.bedrooms?.toInt()?.let {
            ctx.resources.getQuantityString(
                R.plurals.realestate_itempage_new_construction_bedroom_attr,
                it,
                it,
            )
        }
        val floorText = unit.floor?.toInt()?.let {
            // Floor 1 has its own string. Any other floor, for example 3, is passed through
            // formatAsOrdinal.
            when (it) {
                1 -> ctx.getString(R.string.realestate_itempage_new_construction_floor_attr_one)
                else -> ctx.getString(
                    R.string.realestate_itempage_new_construction_floor_attr_other,
                    NumberUtils.formatAsOrdinal(it),
                )
            }
        }

        // Missing parts are dropped: with only bedrooms there is no separator, and with neither
        // part the text is empty.
        attributes.text = listOfNotNull(bedroomText, floorText).joinToString(" ● ")

        itemView.setOnClickListener {
            // A unit without a finnkode navigates with -1.
            ctx.getNavigator().set(ctx, GlobalScreens.ObjectPage(unit.finnkode ?: -1))
        }

        // The button is shown only when a finnkode exists. It is hidden otherwise, because a
        // reused card may have shown it.
        unit.finnkode?.let {
            toggleFavoriteButton.setAdDetails(
                FavoritesTrackingParams(vertical = PulseVertical("realestate")),
                it,
                FavoriteItemType.AD,
                snackbarHostView,
            )
            toggleFavoriteButton.visibility = View.VISIBLE
        } ?: run {
            toggleFavoriteButton.visibility = View.GONE
        }
    }
}
