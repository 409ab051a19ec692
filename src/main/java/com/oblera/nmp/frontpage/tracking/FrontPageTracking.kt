/*
 * Builds Pulse click events for taps on market entries in the front page grid.
 * trackClickMarketGrid picks one of two builders depending on whether the market carries its own
 * tracking data. When that data is present, the event's object, target and vertical are copied
 * from it. Otherwise they are derived from the market's label, external flag, id and link. The
 * class holds no state, so each call builds a new event.
 */
package com.oblera.nmp.frontpage.tracking

import com.oblera.nmp.frontpagedomain.models.Market
import com.oblera.nmp.frontpagedomain.models.MarketGridTracking
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty

class FrontPageTracking {

    /**
     * A null market.tracking selects the fallback builder, which relies only on the market's own
     * fields.
     */
    fun trackClickMarketGrid(market: Market): PulseEvent {
        val marketGridTracking = market.tracking
        return if (marketGridTracking == null) {
            trackClickMarketGridLegendary(market)
        } else {
            trackClickMarketGridGateway(marketGridTracking)
        }
    }

    private fun trackClickMarketGridGateway(marketGridTracking: MarketGridTracking): PulseEvent {
        val trackingObject = marketGridTracking.trackingObject
        // The object properties get a "position" entry only when a position exists; otherwise the
        // map is empty instead of holding a placeholder.
        val objectData: Map<String, String> = trackingObject?.position?.let {
            mapOf(
                "position" to trackingObject.position.toString()
            )
        } ?: emptyMap()
        val objectPage = trackingObject?.page?.let {
            PulseEvent.ObjectPage(
                id = it.id,
                type = it.type
            )
        }
        val trackingTarget = marketGridTracking.trackingTarget
        // Whenever a target exists, all three keys are present, even if category or provider is
        // null.
        val targetData: Map<String, String?> = trackingTarget?.let {
            mapOf(
                "referralCommission" to trackingTarget.referralCommission.toString(),
                "category" to trackingTarget.category,
                "provider" to trackingTarget.provider,
            )
        } ?: emptyMap()
        // A missing target id, target type or vertical becomes an empty string, while the target
        // name and the object id and element type stay nullable.
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = marketGridTracking.name,
                eventObject = PulseEvent.EventObject(
                    id = trackingObject?.id,
                    type = "UIElement",
                    elementType = trackingObject?.elementType,
                    properties = objectData,
                    page = objectPage
                )
            )
            .withTarget(
                id = trackingTarget?.id ?: "",
                targetType = trackingTarget?.type ?: "",
                targetName = trackingTarget?.name,
                properties = targetData
            )
            .withVertical(marketGridTracking.trackingVertical?.name ?: "")
    }

    private fun trackClickMarketGridLegendary(market: Market): PulseEvent {
        // The label "Nettbil" always gives "Page", whatever isExternal says. For any other label,
        // an external market gives "ExternalContent" with target name "Go to web", and an internal
        // one gives "MarketFrontpage" with its label as target name.
        val pageType = when (market.label) {
            "Nettbil" -> "Page"
            else -> if (market.isExternal) "ExternalContent" else "MarketFrontpage"
        }
        val targetName = if (market.isExternal) "Go to web" else market.label
        // The vertical is the enum entry whose value equals the market id. If nothing matches, it
        // stays null and is passed through orEmpty.
        val vertical = PulseVerticalHelper.Vertical.values()
            .firstOrNull {
                it.value == market.id
            }
            ?.let {
                PulseVertical(it.value)
            }
        return PulseEvent
            .clickObject(
                intent = PulseIntent.Open,
                name = "Open ${market.label}",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Market icon",
                )
            )
            .withTarget(id = market.link, targetType = pageType, targetName = targetName)
            .withVertical(vertical.orEmpty())
    }
}
