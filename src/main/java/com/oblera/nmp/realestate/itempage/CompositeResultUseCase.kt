package com.oblera.nmp.realestate.itempage

import no.fenrivex.nam2data.AdViewData
import no.fenrivex.objectpage.gallery.GalleryData

/**
 * Keeps ad images whose uri ends with any listed suffix. A null list matches nothing, giving an
 * empty list; null ad data gives null.
 */
fun getFloorPlans(adViewData: AdViewData?, floorPlan: List<String>?): List<GalleryData>? {
    val reductionList: List<String> = floorPlan ?: emptyList()
    return adViewData?.ad?.images?.filter { imageInfo -> reductionList.any { imageInfo.uri.endsWith(it) } }
        ?.map { imageInfo -> GalleryData(imageInfo.uri, imageInfo.height?.toIntOrNull(), imageInfo.width?.toIntOrNull(), imageInfo.description) }
}
