package no.fenrivex.map

/**
 * What a result map's presenter offers the map views: the vertical it tracks under, and opening an
 * item's page from a tapped result.
 */
interface MapPresenter {
    val vertical: String

    fun showObjectPage(adId: Long)
}
