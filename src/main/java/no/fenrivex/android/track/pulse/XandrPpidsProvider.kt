/*
 * Supplies the environment's Xandr Ppids as a Flow for observers.
 */
package no.fenrivex.android.track.pulse

import kotlinx.coroutines.flow.Flow

interface XandrPpidsProvider {
    val environmentXandrPpids: Flow<Ppids>
}
