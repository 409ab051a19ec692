/*
 * Passes latitude, longitude, URL, 3D flag and ad id to RealestateActions.openMap, exactly as
 * AdOpenMap does.
 */
package no.fenrivex.realestate.page

class AdOpenMapAlt(private val actions: RealestateActions) :
    (Double, Double, String, Boolean, Long) -> Unit {
    override fun invoke(lat: Double, lng: Double, url: String, is3d: Boolean, adId: Long) {
        actions.openMap(lat, lng, url, is3d, adId)
    }
}
