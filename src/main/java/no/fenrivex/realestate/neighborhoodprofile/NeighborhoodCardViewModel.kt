package no.fenrivex.realestate.neighborhoodprofile

import androidx.annotation.DrawableRes

/**
 * A card as the adapter shows it; [type] is the adapter's view type (1 = POI, 2 = text,
 * 3 = no content, 4 = button).
 */
data class NeighborhoodCardViewModel(
    val type: Int,
    val data: NeighborhoodDataViewModel,
)

data class NeighborhoodDataViewModel(
    val title: String?,
    val linkText: String?,
    val linkPath: String,
    @DrawableRes val svgResourceId: Int?,
    val pois: List<NeighborhoodPoiViewModel>?,
    val content: List<String>?,
)

data class NeighborhoodPoiViewModel(
    val name: String?,
    val id: String?,
    val distanceType: String,
    val distance: String?,
    @DrawableRes val iconResourceId: Int?,
)

/**
 * Cards with no content of their own, and button cards: only the title, icon and link are shown.
 */
class NeighborhoodNoContentCardViewHolder(view: android.view.View) : NeighborhoodCardViewHolder(view)
