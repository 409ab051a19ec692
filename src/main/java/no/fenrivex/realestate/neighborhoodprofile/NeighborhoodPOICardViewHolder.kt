/*
 * Extends the base card binding by filling the poi_content container with one POIInfo row per
 * point of interest, followed by one row per plain text line. The container is emptied on every
 * bind, so rows always reflect only the current card's data.
 */
package no.fenrivex.realestate.neighborhoodprofile

import android.view.View
import android.widget.LinearLayout

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.realestate.R

class NeighborhoodPOICardViewHolder(view: View) : NeighborhoodCardViewHolder(view) {

    private val poiContainer: LinearLayout = view.findViewById(R.id.poi_content)

    override fun bind(data: NeighborhoodDataViewModel, openExternalLink: (String) -> Unit) {
        super.bind(data, openExternalLink)
        // Holders are recycled, so without this clear the rows from an earlier card would stay and
        // new ones would pile up below them.
        poiContainer.removeAllViews()
        // A card with both lists shows POI rows first, then text rows. A null list adds nothing.
        data.pois?.let { setPOIData(it) }
        data.content?.let { setTextAndHideTextDetail(it) }
    }

    private fun setPOIData(pois: List<NeighborhoodPoiViewModel>) {
        pois.map { poiViewModel ->
            val poiInfo = POIInfo(view.context)
            poiInfo.setPOITexts(poiViewModel.name, poiViewModel.distance)
            // A row whose icon id is null, or whose drawable lookup returns null, is still added
            // but gets no drawable set.
            poiViewModel.iconResourceId?.let { iconResourceId ->
                val drawable = ViewUtil.getDrawableCompat(view, iconResourceId)
                if (drawable != null) {
                    poiInfo.setDrawable(drawable)
                }
            }
            poiContainer.addView(poiInfo)
        }
    }

    private fun setTextAndHideTextDetail(cardTexts: List<String>) {
        cardTexts.map { text ->
            val poiInfo = POIInfo(view.context)
            poiInfo.setText(text)
            // Text rows have no name or distance, so the POI detail part is hidden.
            poiInfo.hidePOIDetail()
            poiContainer.addView(poiInfo)
        }
    }
}
