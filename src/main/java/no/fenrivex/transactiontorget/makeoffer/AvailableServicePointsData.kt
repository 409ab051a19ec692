package no.fenrivex.transactiontorget.makeoffer

import no.fenrivex.transactiontorget.makeoffer.api.ServicePoint

/**
 * What the service-point sheet shows: its title, the points to pick from, the confirm button's
 * text and the name of the point chosen so far.
 */
data class AvailableServicePointsData(
    val title: String,
    val availableServicePoints: List<ServicePoint>,
    val buttonText: String,
    val servicePointName: String?,
)
