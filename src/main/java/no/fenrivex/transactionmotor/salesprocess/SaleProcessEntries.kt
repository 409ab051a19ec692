/*
 * Re-exports the shared sales process response types under this package and forwards the view
 * model mapping to the shared extension.
 */
package no.fenrivex.transactionmotor.salesprocess

import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessViewModel
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.toMotorProcessViewModel as legacyToMotorProcessViewModel

// The sales process responses are the mobility TJM ones.
typealias SaleProcessEntriesResponse = com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.SaleProcessEntriesResponse
typealias SaleProcessResponse = com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.SaleProcessResponse

/**
 * Calling the aliased import keeps this same-named extension from resolving to itself and
 * recursing; it returns whatever the shared mapping gives, null included.
 */
fun List<SaleProcessEntriesResponse>?.toMotorProcessViewModel(): MotorProcessViewModel? = legacyToMotorProcessViewModel()
