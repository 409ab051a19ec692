package no.fenrivex.realestate.map

import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.location.AddressModel

/**
 * The map section of a real-estate ad: its address, the static map picture and, for new
 * construction, how to get there. Tapping the map opens it inside the app through
 * [mapClickHandler] (latitude, longitude, address, external, ad id).
 */
class MapModel(
    private val adId: Long,
    private val location: AdLocation,
    private val mapClickHandler: (Double, Double, String, Boolean, Long) -> Unit,
    val isNewConstruction: Boolean = false,
    val directionDescription: String? = null,
) {
    val addressModel: AddressModel = AddressModel(adId, location, mapClickHandler)

    /**
     * The ad's own map picture when it has one, else a static map of [width] x [height] pixels
     * centred on the position; null without a position.
     */
    fun getImageUrl(width: Int, height: Int): String? {
        val position = location.position ?: return null
        position.mapPngUrl?.let { return it }
        return "https://maptiles.example/staticmap" +
            "?lat=${position.latitude}" +
            "&lng=${position.longitude}" +
            "&zoom=14" +
            "&size=${width}x$height" +
            "&maptype=normaphdbright" +
            "&showPin=true"
    }

    fun onClick() {
        val position = location.position ?: return
        mapClickHandler(position.latitude, position.longitude, addressModel.address, false, adId)
    }
}
