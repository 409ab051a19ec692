/*
 * Converts a NeighborhoodProfile into the list the card adapter shows, with one view model per
 * card in the same order. Each card's type string becomes the integer view type the adapter
 * switches on. Its svg name becomes a drawable id or null, and each POI's distance type picks a
 * small drive or walk icon. Title, link fields and text content are copied through unchanged. No
 * state is kept, so one instance can convert any number of profiles.
 */
package no.fenrivex.realestate.neighborhoodprofile

import no.fenrivex.realestate.R

class NeighborhoodPresenter {

    /**
     * An empty cards list gives an empty result, which the adapter shows as no rows.
     */
    fun getCardViewModels(neighborhoodProfile: NeighborhoodProfile): List<NeighborhoodCardViewModel> {
        return neighborhoodProfile.cards.map { neighborhoodCard ->
            convertCardToUI(neighborhoodCard)
        }
    }

    /**
     * A null pois list stays null rather than becoming empty, and the POI holder shows no rows in
     * either case.
     */
    private fun convertCardToUI(card: NeighborhoodCard): NeighborhoodCardViewModel {
        val viewType = typeToViewType(card.type)
        return NeighborhoodCardViewModel(
            viewType,
            NeighborhoodDataViewModel(
                title = card.data.title,
                linkText = card.data.linkText,
                linkPath = card.data.linkPath,
                svgResourceId = getSvgResourceId(card.data.svg),
                pois = card.data.pois?.map { convertPOIToViewModel(it) },
                content = card.data.content
            )
        )
    }

    /**
     * distanceType is kept as it is and also chooses the icon, so an unknown mode such as "bike"
     * keeps its text but gets a null icon id.
     */
    private fun convertPOIToViewModel(poi: NeighborhoodPoi): NeighborhoodPoiViewModel {
        return NeighborhoodPoiViewModel(
            name = poi.name,
            id = poi.id,
            distanceType = poi.distanceType,
            distance = poi.distance,
            iconResourceId = getPoiSvgResource(poi.distanceType)
        )
    }

    // View types: 1 = POI, 2 = text, 3 = no content, 4 = button
    private fun typeToViewType(type: String): Int {
        // Matching is exact and case-sensitive: "POI" gives 1, but "poi" falls to the else branch
        // and gives 3. Unknown or misspelled types therefore render as no-content cards instead of
        // failing.
        return when (type) {
            "NO-CONTENT" -> 3
            "POI" -> 1
            "TEXT" -> 2
            "BUTTON" -> 4
            else -> 3
        }
    }

    private fun getSvgResourceId(svg: String): Int? {
        // A name missing from this table, or differing only in case, returns null, and the base
        // holder then hides the icon. A new icon needs both a branch here and the matching
        // drawable.
        return when (svg) {
            "parkingMeter" -> R.drawable.ic_neighborhood_parkingmeter
            "houseWeather" -> R.drawable.ic_neighborhood_houseweather
            "safeNeighborhood" -> R.drawable.ic_neighborhood_safeneighborhood
            "transportLong" -> R.drawable.ic_neighborhood_transportlong
            "family" -> R.drawable.ic_neighborhood_family
            "hiking" -> R.drawable.ic_neighborhood_hiking
            "elCarCharger" -> R.drawable.ic_neighborhood_elcarcharger
            "allAges" -> R.drawable.ic_neighborhood_allages
            "school" -> R.drawable.ic_neighborhood_school
            "sports" -> R.drawable.ic_neighborhood_sports
            "transportRating" -> R.drawable.ic_neighborhood_transportrating
            "downhillSkiing" -> R.drawable.ic_neighborhood_downhillskiing
            "parkingStreet" -> R.drawable.ic_neighborhood_parkingstreet
            "snowboard" -> R.drawable.ic_neighborhood_snowboard
            "fish" -> R.drawable.ic_neighborhood_fish
            "fitnessCenter" -> R.drawable.ic_neighborhood_fitnesscenter
            "store" -> R.drawable.ic_neighborhood_store
            "university" -> R.drawable.ic_neighborhood_university
            "crossCountry" -> R.drawable.ic_neighborhood_crosscountry
            "neighborhood" -> R.drawable.ic_neighborhood_neighborhood
            "trafficLight" -> R.drawable.ic_neighborhood_trafficlight
            "aboveSealevel" -> R.drawable.ic_neighborhood_abovesealevel
            "compare" -> R.drawable.ic_neighborhood_compare
            "oldAdults" -> R.drawable.ic_neighborhood_oldadults
            "recommended" -> R.drawable.ic_neighborhood_recommended
            "publicTransport" -> R.drawable.ic_neighborhood_publictransport
            "stopwatch" -> R.drawable.ic_neighborhood_stopwatch
            "businesses" -> R.drawable.ic_neighborhood_businesses
            "kindergarden" -> R.drawable.ic_neighborhood_kindergarden
            "youngAdults" -> R.drawable.ic_neighborhood_youngadults
            "school2" -> R.drawable.ic_neighborhood_school2
            "trafficGateway" -> R.drawable.ic_neighborhood_trafficgateway
            "activities" -> R.drawable.ic_neighborhood_activities
            "buildingCommercial" -> R.drawable.ic_neighborhood_buildingcommercial
            else -> null
        }
    }

    /**
     * Only "drive" and "walk" get icons. Any other value returns null, and the POI row is then
     * added without a drawable.
     */
    private fun getPoiSvgResource(poiDistance: String): Int? {
        return when (poiDistance) {
            "drive" -> R.drawable.ic_drive_small
            "walk" -> R.drawable.ic_walk_small
            else -> null
        }
    }
}
