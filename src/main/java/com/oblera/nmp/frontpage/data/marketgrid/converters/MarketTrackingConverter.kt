/*
 * Converts nullable tracking DTOs into domain tracking models. trackingFromTrackingDto builds the
 * top-level model and passes each nested DTO to its own converter. Each converter returns null for
 * a null input, so a missing part leaves a null field instead of failing. Gaps in the target DTO
 * are filled with fixed text or false, and an unparseable object position is logged through the
 * injected logger.
 */
package com.oblera.nmp.frontpage.data.marketgrid.converters

import androidx.annotation.VisibleForTesting
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.MarketTrackingDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketTrackingObjectDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketTrackingTargetDto
import com.oblera.nmp.frontpage.data.marketgrid.MarketTrackingVerticalDto
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTracking
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingObject
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingTarget
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTrackingVertical

/**
 * Only trackingObjectFromDto uses the logger, to report a malformed position.
 */
class MarketTrackingConverter(@JvmField val logger: NmpLogWrapper) {
    /**
     * Returns null only when the whole DTO is null; a present DTO still yields a model even if
     * every nested part converts to null.
     */
    internal fun trackingFromTrackingDto(trackingDto: MarketTrackingDto?): MarketTracking? {
        return trackingDto?.let {
            MarketTracking(
                it.name, trackingObjectFromDto(it.trackingObject),
                trackingTargetFromDto(it.trackingTarget), trackingVerticalFromDto(it.trackingVertical)
            )
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun trackingObjectFromDto(trackingObjectDto: MarketTrackingObjectDto?): MarketTrackingObject? {
        return trackingObjectDto?.let {
            // A null position stays null and is not logged, because the safe call skips toInt;
            // only a value whose toInt throws falls back to -1.
            MarketTrackingObject(
                it.id,
                it.elementType,
                // A position that cannot be parsed is logged and replaced by -1
                runCatching { it.position?.toInt() }.getOrElse { _ ->
                    logger.e(
                        TAG,
                        Exception("trackingObjectFromDto::malformed position value: ${it.position}")
                    )
                    -1
                }
            )
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun trackingTargetFromDto(trackingTargetDto: MarketTrackingTargetDto?): MarketTrackingTarget? {
        return trackingTargetDto?.let {
            // Provider and category get placeholder text, and referralCommission gets false, when
            // absent; id, name and type pass through unchanged.
            MarketTrackingTarget(
                id = it.id,
                name = it.name,
                provider = it.provider ?: "missing target provider",
                referralCommission = it.referralCommission ?: false,
                type = it.type,
                category = it.category ?: "missing target category"
            )
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun trackingVerticalFromDto(trackingVerticalDto: MarketTrackingVerticalDto?): MarketTrackingVertical? {
        // Copies name and type as they are, with no defaults.
        return trackingVerticalDto?.let {
            MarketTrackingVertical(
                name = it.name,
                type = it.type
            )
        }
    }

    companion object {
        /**
         * Log tag for errors reported by this converter.
         */
        private const val TAG = "MarketTrackingConverter"
    }

}
