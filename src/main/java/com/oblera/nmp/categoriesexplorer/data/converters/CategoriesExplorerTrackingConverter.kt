/*
 * Maps the page-view tracking DTO to domain tracking. Only a null top-level DTO produces null. The
 * object and vertical parts are converted independently, and blank or missing fields are logged
 * but passed through unchanged, so this validation never drops data.
 */
package com.oblera.nmp.categoriesexplorer.data.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoriesExplorerTrackingDto
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoriesExplorerTrackingObjectDto
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoriesExplorerTrackingVerticalDto
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTrackingObject
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerTrackingVertical

class CategoriesExplorerTrackingConverter(private val logger: NmpLogWrapper) {
    /**
     * The wrapper is built whenever the DTO exists, even if both of its parts come back null.
     */
    fun trackingFromTrackingDto(trackingDto: CategoriesExplorerTrackingDto?): CategoriesExplorerTracking? =
        trackingDto?.let {
            CategoriesExplorerTracking(
                trackingObjectFromDto(it.trackingObject),
                trackingVerticalFromDto(it.trackingVertical)
            )
        }

    private fun trackingObjectFromDto(trackingObjectDto: CategoriesExplorerTrackingObjectDto?): CategoriesExplorerTrackingObject? =
        trackingObjectDto?.let {
            // Collects the names of blank fields into one log line. For example, id "a", type ""
            // and pageType null log "type, pageType", and the object is still built with those
            // values.
            val missingTrackingObject = listOfNotNull(
                if (it.id.isNullOrBlank()) "id" else null,
                if (it.type.isNullOrBlank()) "type" else null,
                if (it.pageType.isNullOrBlank()) "pageType" else null
            )
            if (missingTrackingObject.isNotEmpty()) {
                logger.e(
                    "CategoriesExplorerTrackingConverter",
                    Exception("Missing fields in CategoriesExplorerTrackingObjectDto: ${missingTrackingObject.joinToString()}")
                )
            }
            CategoriesExplorerTrackingObject(
                trackingObjectDto.id,
                trackingObjectDto.type,
                trackingObjectDto.pageType
            )
        }

    private fun trackingVerticalFromDto(trackingVerticalDto: CategoriesExplorerTrackingVerticalDto?): CategoriesExplorerTrackingVertical? =
        trackingVerticalDto?.let {
            // Same check as for the tracking object, but only over name and type.
            val missingTrackingVertical = listOfNotNull(
                if (it.name.isNullOrBlank()) "name" else null,
                if (it.type.isNullOrBlank()) "type" else null
            )
            if (missingTrackingVertical.isNotEmpty()) {
                logger.e(
                    "CategoriesExplorerTrackingConverter",
                    Exception("Missing fields in CategoriesExplorerTrackingVerticalDto: ${missingTrackingVertical.joinToString()}")
                )
            }
            // Built even when the log above fired, so the vertical may carry null or blank fields.
            CategoriesExplorerTrackingVertical(trackingVerticalDto.name, trackingVerticalDto.type)
        }
}
