package com.oblera.nmp.job.itempage

/**
 * The job item page's own actions, beside the ComponentPresenter ones: opening the ad's map tile.
 */
interface JobActions {
    fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        showPin: Boolean
    )
}
