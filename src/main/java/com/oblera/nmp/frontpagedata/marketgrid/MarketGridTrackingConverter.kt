/*
 * Turns the tracking DTOs read from JSON into the domain tracking models, with one converter
 * method per nested type. trackingFromTrackingDto is the entry point and calls the object, target
 * and vertical converters, and the object converter in turn calls the private page converter. A
 * null DTO at any level maps to null at that level alone, never to an error. Values are copied
 * across unchanged except position, which is parsed from text to Int. The only state is the log
 * wrapper, so the methods can be called in any order.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpagedomain.models.MarketGridTracking
import com.oblera.nmp.frontpagedomain.models.MarketGridTrackingObject
import com.oblera.nmp.frontpagedomain.models.MarketGridTrackingObjectPage
import com.oblera.nmp.frontpagedomain.models.MarketGridTrackingTarget
import com.oblera.nmp.frontpagedomain.models.MarketGridTrackingVertical

internal class MarketGridTrackingConverter(
    private val nmpLogWrapper: NmpLogWrapper
) {

    /**
     * A missing object, target or vertical only nulls that one field of the result, and name is
     * copied as read.
     */
    fun trackingFromTrackingDto(trackingDto: MarketGridTrackingDto?): MarketGridTracking? {
        return if (trackingDto == null) {
            null
        } else {
            MarketGridTracking(
                name = trackingDto.name,
                trackingObject = trackingObjectFromDto(trackingDto.trackingObject),
                trackingTarget = trackingTargetFromDto(trackingDto.trackingTarget),
                trackingVertical = trackingVerticalFromDto(trackingDto.trackingVertical)
            )
        }
    }

    fun trackingObjectFromDto(trackingObjectDto: MarketGridTrackingObjectDto?): MarketGridTrackingObject? {
        return if (trackingObjectDto == null) {
            null
        } else {
            val id = trackingObjectDto.id
            val elementType = trackingObjectDto.elementType
            // A position that isn't a number is logged and mapped to -1
            val position = try {
                // Parses a base-10 Int, so "7" gives 7, while "7.5", "seven" or "3000000000"
                // (above Int.MAX_VALUE) throw and end in the catch below.
                trackingObjectDto.position.toInt()
            } catch (e: NumberFormatException) {
                // The Exception is built only to carry the message into the log and is not thrown,
                // so one bad position never loses the rest of the item.
                nmpLogWrapper.e(
                    TAG,
                    Exception("trackingObjectFromDto::malformed position value: ${trackingObjectDto.position}")
                )
                -1
            }
            val page = trackingObjectPageFromDto(trackingObjectDto.page)

            MarketGridTrackingObject(id, elementType, position, page)
        }
    }

    private fun trackingObjectPageFromDto(trackingObjectPageDto: MarketGridTrackingObjectPageDto?): MarketGridTrackingObjectPage? {
        return if (trackingObjectPageDto == null) {
            null
        } else {
            MarketGridTrackingObjectPage(
                trackingObjectPageDto.id,
                trackingObjectPageDto.type
            )
        }
    }

    fun trackingTargetFromDto(trackingTargetDto: MarketGridTrackingTargetDto?): MarketGridTrackingTarget? {
        return if (trackingTargetDto == null) {
            null
        } else {
            // The six arguments are positional and five of them are Strings, so a change in the
            // constructor's parameter order would still compile but would shift values between
            // fields.
            MarketGridTrackingTarget(
                trackingTargetDto.id,
                trackingTargetDto.name,
                trackingTargetDto.provider,
                trackingTargetDto.referralCommission,
                trackingTargetDto.type,
                trackingTargetDto.category
            )
        }
    }

    fun trackingVerticalFromDto(trackingVerticalDto: MarketGridTrackingVerticalDto?): MarketGridTrackingVertical? {
        return if (trackingVerticalDto == null) {
            null
        } else {
            MarketGridTrackingVertical(trackingVerticalDto.name)
        }
    }

    companion object {
        private const val TAG = "MarketGridTrackingConverter"
    }
}
