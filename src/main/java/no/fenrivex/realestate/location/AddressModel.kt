package no.fenrivex.realestate.location

import no.fenrivex.nam2data.AdLocation

/**
 * The ad's address as one line, and what tapping it does: open the position in an external map
 * app, through [addressClickHandler] (latitude, longitude, address, external, ad id).
 */
class AddressModel(
    private val adId: Long,
    private val location: AdLocation,
    private val addressClickHandler: (Double, Double, String, Boolean, Long) -> Unit,
) {
    val address: String get() = location.getAddress().orEmpty()

    fun addressButtonClicked() {
        val position = location.position ?: return
        addressClickHandler(position.latitude, position.longitude, address, true, adId)
    }
}
