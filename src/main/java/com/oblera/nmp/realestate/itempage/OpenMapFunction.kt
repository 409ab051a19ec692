/*
 * Forwards map-open requests to the presenter unchanged and in the same order: latitude,
 * longitude, coordinates type, polygon flag and ad id.
 */
package com.oblera.nmp.realestate.itempage

internal class OpenMapFunction(
    private val presenter: RealestateItemPagePresenter
) : (Double, Double, String, Boolean, Long) -> Unit {
    override fun invoke(
        latitude: Double,
        longitude: Double,
        coordinatesType: String,
        coordinatesByPolygon: Boolean,
        adId: Long
    ) {
        presenter.openMap(
            latitude,
            longitude,
            coordinatesType,
            coordinatesByPolygon,
            adId
        )
    }
}
