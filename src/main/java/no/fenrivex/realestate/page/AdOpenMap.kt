/*
 * Forwards latitude, longitude, map URL, the 3D flag and the ad id unchanged to
 * RealestateActions.openMap.
 */
package no.fenrivex.realestate.page

class AdOpenMap(private val actions: RealestateActions) :
    (Double, Double, String, Boolean, Long) -> Unit {
    override fun invoke(lat: Double, lng: Double, url: String, is3d: Boolean, adId: Long) {
        actions.openMap(lat, lng, url, is3d, adId)
    }
}
