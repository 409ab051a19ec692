/*
 * Converts a tracking DTO and its optional object, target and vertical parts into the
 * MarketTracking domain model. Each part is converted on its own, and a null part becomes null
 * without affecting the others. Only the object's position is parsed rather than copied. A
 * position that cannot be parsed is logged through nmpLogWrapper and replaced by -1, so one bad
 * value never drops the whole tracking model.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTracking
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingObject
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingTarget
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingVertical

public class MarketTrackingConverter(private val nmpLogWrapper: NmpLogWrapper) {
    fun trackingFromTrackingDto(
        trackingDto: MarketTrackingDto?,
    ): MarketTracking? {
        // A null DTO gives null; otherwise the name is copied as is and the three nested parts are
        // converted by the private helpers below.
        return trackingDto?.let { trackingDto ->
            MarketTracking(
                trackingDto.name,
                trackingObjectFromDto(trackingDto.trackingObject),
                trackingTargetFromDto(trackingDto.trackingTarget),
                trackingVerticalFromDto(trackingDto.trackingVertical),
            )
        }
    }

    private fun trackingObjectFromDto(trackingObjectDto: MarketTrackingObjectDto?): MarketTrackingObject? {
        return trackingObjectDto?.let { trackingObjectDto ->
            val position = runCatching { trackingObjectDto.position.toInt() }.getOrElse {
                nmpLogWrapper.e(
                    "MarketTrackingConverter",
                    Exception(
                        "trackingObjectFromDto::malformed position value: ${trackingObjectDto.position}",
                    ),
                )
                -1
            }

            MarketTrackingObject(
                trackingObjectDto.id,
                trackingObjectDto.elementType,
                position,
            )
        }
    }

    private fun trackingTargetFromDto(trackingTargetDto: MarketTrackingTargetDto?): MarketTrackingTarget? {
        // The target's fields are copied one to one, with no validation or defaults.
        return trackingTargetDto?.let { trackingTargetDto ->
            MarketTrackingTarget(
                trackingTargetDto.id,
                trackingTargetDto.name,
                trackingTargetDto.provider,
                trackingTargetDto.referralCommission,
                trackingTargetDto.type,
                trackingTargetDto.category,
            )
        }
    }

    private fun trackingVerticalFromDto(trackingVerticalDto: MarketTrackingVerticalDto?): MarketTrackingVertical? {
        // Only name and type are carried over.
        return trackingVerticalDto?.let { trackingVerticalDto ->
            MarketTrackingVertical(
                trackingVerticalDto.name,
                trackingVerticalDto.type,
            )
        }
    }
}
