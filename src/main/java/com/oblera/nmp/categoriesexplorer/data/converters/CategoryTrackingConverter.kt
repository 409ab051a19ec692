/*
 * Maps category tracking DTOs to domain models, one nullable DTO at a time.
 * trackingFromTrackingDto builds the top-level model and hands its object, target and vertical
 * parts to the three sub-converters, which callers may also use on their own. Each converter
 * returns null for a null DTO. Otherwise it logs any null or blank fields as an error and then
 * copies every field into the model unchanged, so the check never blocks or alters the result.
 */
package com.oblera.nmp.categoriesexplorer.data.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoryTrackingDto
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoryTrackingObjectDto
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoryTrackingTargetDto
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoryTrackingVerticalDto
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryTracking
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryTrackingObject
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryTrackingTarget
import com.oblera.nmp.categoriesexplorer.domain.models.CategoryTrackingVertical

/**
 * Has no state besides the logger, so one instance can convert any number of DTOs.
 */
class CategoryTrackingConverter(
    private val logger: NmpLogWrapper,
) {
    /**
     * A DTO with a blank name and incomplete nested parts can produce up to four separate error
     * logs: one here and one from each sub-converter that receives a non-null part.
     */
    fun trackingFromTrackingDto(trackingDto: CategoryTrackingDto?): CategoryTracking? =
        trackingDto?.let { tracking ->
            if (tracking.name.isNullOrBlank()) {
                logger.e(TAG, Exception("No name provided for CategoryTrackingDto"))
            }
            CategoryTracking(
                name = tracking.name,
                trackingObject = trackingObjectFromDto(tracking.trackingObject),
                trackingTarget = trackingTargetFromDto(tracking.trackingTarget),
                trackingVertical = trackingVerticalFromDto(tracking.trackingVertical),
            )
        }

    /**
     * Collects the names of blank fields in declaration order, so id = "" and elementType = null
     * give the message "Missing fields in CategoryTrackingObjectDto: id, elementType". An empty
     * list logs nothing.
     */
    fun trackingObjectFromDto(trackingObjectDto: CategoryTrackingObjectDto?): CategoryTrackingObject? =
        trackingObjectDto?.let { dto ->
            listOfNotNull(
                "id".takeIf { dto.id.isNullOrBlank() },
                "name".takeIf { dto.name.isNullOrBlank() },
                "elementType".takeIf { dto.elementType.isNullOrBlank() },
            ).also { missedFields ->
                if (missedFields.isNotEmpty()) {
                    logger.e(
                        TAG,
                        Exception("Missing fields in CategoryTrackingObjectDto: ${missedFields.joinToString()}"),
                    )
                }
            }
            CategoryTrackingObject(
                id = dto.id,
                name = dto.name,
                elementType = dto.elementType,
            )
        }

    /**
     * Runs the same check as the object converter over four fields, so a target missing only
     * provider logs just "provider".
     */
    fun trackingTargetFromDto(trackingTargetDto: CategoryTrackingTargetDto?): CategoryTrackingTarget? =
        trackingTargetDto?.let { dto ->
            listOfNotNull(
                "id".takeIf { dto.id.isNullOrBlank() },
                "name".takeIf { dto.name.isNullOrBlank() },
                "type".takeIf { dto.type.isNullOrBlank() },
                "provider".takeIf { dto.provider.isNullOrBlank() },
            ).also { missedFields ->
                if (missedFields.isNotEmpty()) {
                    logger.e(
                        TAG,
                        Exception("Missing fields in CategoryTrackingTargetDto: ${missedFields.joinToString()}"),
                    )
                }
            }
            CategoryTrackingTarget(
                id = dto.id,
                name = dto.name,
                type = dto.type,
                provider = dto.provider,
            )
        }

    /**
     * Checks only name and type, and logs nothing when both are non-blank.
     */
    fun trackingVerticalFromDto(trackingVerticalDto: CategoryTrackingVerticalDto?): CategoryTrackingVertical? =
        trackingVerticalDto?.let { dto ->
            listOfNotNull(
                "name".takeIf { dto.name.isNullOrBlank() },
                "type".takeIf { dto.type.isNullOrBlank() },
            ).also { missedFields ->
                if (missedFields.isNotEmpty()) {
                    logger.e(
                        TAG,
                        Exception("Missing fields in CategoryTrackingVerticalDto: ${missedFields.joinToString()}"),
                    )
                }
            }
            CategoryTrackingVertical(
                name = dto.name,
                type = dto.type,
            )
        }

    /**
     * TAG labels every error this class sends to the logger.
     */
    private companion object {
        const val TAG = "CategoryTrackingConverter"
    }
}
